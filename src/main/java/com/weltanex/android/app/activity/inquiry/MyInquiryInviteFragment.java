/*
 * Shows the user's inquiry invitations in a pageable list and lets the user open, accept or delete
 * one. Loading is asked of the host MyInquiryActivity, which hands pages back through
 * onInviteListLoaded and delete outcomes through onDeleteResult. Row taps arrive through
 * ItemClickListener. Flag 2 opens the chat; other flags accept the invite and keep the row in
 * pendingPosition until markMessageRead marks it as read. A long press records selectedPosition
 * and opens a context menu whose single item deletes that invite.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InviteAdapter;
import com.weltanex.android.app.adapter.ItemClickListener;
import com.weltanex.android.app.model.InquiryInvite;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.InquiryInviteJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;

import java.util.ArrayList;

public final class MyInquiryInviteFragment extends InquiryBaseFragment implements View.OnClickListener, AdapterView.OnItemLongClickListener, ItemClickListener {

    /**
     * A plain Handler made in onAttach and bound to the main thread's looper; nothing here posts
     * to it.
     */
    public Handler handler;
    private MyInquiryActivity activity;
    private InviteAdapter inviteAdapter;
    /**
     * Row index of the last long press. The context menu and onDeleteResult both read it, so it
     * must still point at the same row when the delete answer arrives.
     */
    private int selectedPosition;
    private View emptyView;
    /**
     * Row of the last accept tap; -1 means no accept is pending.
     */
    private int pendingPosition = -1;

    /**
     * Shows the empty layout instead of the list when there is no adapter or it has no rows.
     * emptyView must already be found.
     */
    private void updateEmptyState() {
        if ((inviteAdapter == null) || (inviteAdapter.getCount() == 0)) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    public final void markMessageRead() {
        // The index is checked against the current count because the rows may have been reloaded
        // since the accept tap; an out-of-range index drops the mark.
        if (pendingPosition >= 0 && inviteAdapter != null && pendingPosition < inviteAdapter.getCount()) {
            ((InquiryInvite) inviteAdapter.getItem(pendingPosition)).messageStatus = 1;
            inviteAdapter.notifyDataSetChanged();
        }
        // Cleared on every path, so one accept marks at most one row.
        pendingPosition = -1;
    }

    @Override
    public final void loadPage(int pageNum) {
        // Requests currentPage rather than pageNum; the base class passes currentPage on both of
        // its paths, so the two agree.
        if (DeviceUtil.isNetworkAvailable(activity)) {
            activity.getInquiryInvitationInfo(currentPage);
        } else {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            refreshLayout.finishLoading(0);
        }
    }

    public final void onDeleteResult(int responseStatus, BaseJson baseJson) {
        // A responseStatus of 1 with header status 1 removes the row at selectedPosition. A reply
        // without header status 1 shows the delete failure toast. Any other responseStatus shows
        // the text from NetErrorMessages.
        if (responseStatus == 1) {
            if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
                inviteAdapter.invites.remove(selectedPosition);

                inviteAdapter.notifyDataSetChanged();
                if ((inviteAdapter == null) || (inviteAdapter.getCount() == 0)) {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }

            } else {
                Toast.makeText(getActivity(), R.string.message_delete_failure, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getActivity(), NetErrorMessages.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public final void onInviteListLoaded(InquiryInviteJson inquiryInviteJson) {
        // totalPage is stored before the branch below so the next load-more check uses the new
        // count.
        totalPage = inquiryInviteJson.content.totalPage;
        ArrayList<InquiryInvite> inviteList = inquiryInviteJson.content.inquiryList;
        // Page 1 (first load or pull-down) replaces the rows; later pages are appended.
        if (currentPage == 1) {
            inviteAdapter.setInvites(inviteList);
        } else {
            inviteAdapter.addInvites(inviteList);
        }
        // currentPage becomes the next page to fetch. Page 1 of 3 moves it to 2 with load-more on;
        // page 3 of 3 keeps it at 3 and turns load-more off.
        if (totalPage > currentPage) {
            currentPage++;
            refreshLayout.canLoadMore = true;
        } else {
            refreshLayout.canLoadMore = false;
        }
        refreshLayout.finishLoading(0);
        inviteAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    public final void refresh() {
        // Restarts from page 1. Unlike loadPage, the no-network path here also updates the empty
        // state.
        if (DeviceUtil.isNetworkAvailable(activity)) {
            currentPage = 1;
            activity.getInquiryInvitationInfo(currentPage);
        } else {
            Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
            refreshLayout.finishLoading(0);
            updateEmptyState();
        }
    }

    /**
     * Recomputes load-more from the current counters and the last load result without requesting
     * anything.
     */
    public final void finishLoad() {
        // A true canLoadMore is kept as it is; load-more turns off only when it was already off
        // and currentPage has reached totalPage, for example 2 of 2.
        if (totalPage > currentPage || refreshLayout.canLoadMore) {
            refreshLayout.canLoadMore = true;
        } else {
            refreshLayout.canLoadMore = false;
        }
        refreshLayout.finishLoading(0);
    }

    public final void loadFirstPage() {
        // The body runs once per fragment: hasLoaded is set even with no activity or no network,
        // so later calls do nothing.
        if (!hasLoaded) {
            if (getActivity() != null) {
                // With no network, load-more is switched off as well, so the empty layout shows
                // without a pending gesture.
                boolean network = DeviceUtil.isNetworkAvailable(activity);
                Logger.logAlways("InquiryJoinFragment", "setFirstLoadData network = " + network);
                if (network) {
                    activity.getInquiryInvitationInfo(currentPage);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.network_error), Toast.LENGTH_LONG).show();
                    refreshLayout.canLoadMore = false;
                    refreshLayout.finishLoading(0);
                    updateEmptyState();
                }
            }
            hasLoaded = true;
        }
    }

    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The cast throws if the host is not a MyInquiryActivity; the loading and accept calls go
        // through this field.
        this.activity = (MyInquiryActivity) activity;
        handler = new Handler();
    }

    @Override
    public final void onClick(final View v) {
        if (v.getId() == R.id.inquiry_btn) {
            Intent mIntent = new Intent();
            // Sends the enter_inquiry_hall action as a broadcast when inquiry_btn is clicked.
            mIntent.setAction("com.weltanex.android.app.enter_inquiry_hall");
            getActivity().sendBroadcast(mIntent);
        }
    }

    @Override
    public final void onClick(View view, int position, int flag) {
        // Flag 2 opens the chat with the invite's ids, and the read state picks the type extra;
        // any other flag accepts the invite.
        if (flag == 2) {
            Intent intent = new Intent(activity, InquiryChatActivity.class);
            InquiryInvite invite = (InquiryInvite) inviteAdapter.getItem(position);
            intent.putExtra("inquiryId", invite.inquiryId);
            intent.putExtra("messageId", invite.messageId);
            if (invite.messageStatus == 0) { //0信息未读
                intent.putExtra("type", 2);
            } else {
                intent.putExtra("type", 1);
            }
            startActivity(intent);
        } else {
            // Kept so that a later markMessageRead sets this row's messageStatus to 1.
            pendingPosition = position;
            InquiryInvite invite = (InquiryInvite) inviteAdapter.getItem(position);
            activity.getAcceptInquiryInvitation(invite.messageId);
        }
    }

    @Override
    public final boolean onContextItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case 0: {
                // Item 0 is the only entry added in onCreateContextMenu. It asks the host to
                // delete the invite at selectedPosition, and onDeleteResult removes the row later.
                final InquiryInvite invite = inviteAdapter.invites.get(selectedPosition);
                ((MyInquiryActivity) getActivity()).deleteMessage(invite.messageId);
            }
            break;
            default:
                break;
        }
        // Returns true for every item, so the menu event is consumed here.
        return true;
    }

    @Override
    public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, getString(R.string.message_delete));
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.medical_main_list, container, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Registers the list for context menus and opens the menu right away.
        registerForContextMenu(listView);
        // The menu only appears here; the item is picked later, after selectedPosition below has
        // been set.
        getActivity().openContextMenu(listView);

        // The list has no header row, so the position indexes invites directly.
        selectedPosition = position;
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built after super.onViewCreated, so listView is already found. emptyView is looked up
        // last, so updateEmptyState must not run before this method finishes.
        inviteAdapter = new InviteAdapter(activity);
        inviteAdapter.setListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setAdapter(inviteAdapter);
        view.findViewById(R.id.inquiry_btn).setOnClickListener(this);
        emptyView = view.findViewById(R.id.medical_empty_layout);
    }
}
