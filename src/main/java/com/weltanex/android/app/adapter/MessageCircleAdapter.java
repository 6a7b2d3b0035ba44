/*
 * Renders circle-related messages as list rows, choosing each row's layout and content from the
 * message's msgHeader code. getView inflates a fresh layout for every known code and collects its
 * child views into a new ViewHolder. It then fills them in a second pass keyed on the same code.
 * Taps go through small listener objects that capture this adapter plus the row's message or
 * position. Agree and refuse taps reach the callbacks registered through the setters, while the
 * other listeners and spans start activities from the shared context.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MessageCircle;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.DateUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class MessageCircleAdapter extends BaseAdapter
{
    /**
     * Used for inflating and for string resources, and every listener here uses it to start
     * activities.
     */
    public Context context;

    /**
     * This is the caller's own list, not a copy, so addMessages grows the caller's list too.
     */
    public List<MessageCircle> messages;

    /**
     * Holds the code of the row most recently passed to getView. Because it is a field, each call
     * overwrites it, and it only means something within a single getView run.
     */
    private int headerType;

    /**
     * Package-private so AgreeClickListener can read it at tap time; while it is null, agree taps
     * are ignored.
     */
    AgreeListener agreeListener;

    /**
     * Read by RefuseClickListener at tap time; while it is null, refuse taps are ignored.
     */
    RefuseListener refuseListener;

    public interface AgreeListener
    {
        /**
         * Receives the list position that was bound when the row's buttons were wired.
         */
        void onAgree(int index);
    }

    public interface RefuseListener
    {
        void onRefuse(int index);
    }

    /**
     * This can be called before or after rows are built, because the click listeners read the
     * field on tap, not on creation.
     */
    public final void setAgreeListener(AgreeListener listener)
    {
        this.agreeListener = listener;
    }

    public final void setRefuseListener(RefuseListener listener)
    {
        this.refuseListener = listener;
    }

    public MessageCircleAdapter(Context context, ArrayList<MessageCircle> messages)
    {
        this.context = context;
        this.messages = messages;
    }

    /**
     * Replaces the list reference, and a null list makes getCount report 0. Neither this nor
     * addMessages calls notifyDataSetChanged, so the list redraws only when the caller does that.
     */
    public final void setMessages(List<MessageCircle> messages)
    {
        this.messages = messages;
    }

    /**
     * Appends to the current list, so the field must be non-null here.
     */
    public final void addMessages(List<MessageCircle> messages)
    {
        this.messages.addAll(messages);
    }

    @Override
    public final int getCount()
    {
        // A null list and an empty list both give 0 rows, so getView is never asked for a row
        // then.
        return messages != null && messages.size() > 0 ? messages.size() : 0;
    }

    @Override
    public final Object getItem(int position)
    {
        // Returns null for a null or empty list; otherwise get throws for a position outside
        // 0..size-1.
        return messages != null && messages.size() > 0 ? messages.get(position) : null;
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the id, so ids follow positions and shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        // A new holder is made on every call and never stored as a view tag. It lives only through
        // this call and in the UrlClickableSpan that captures it.
        final ViewHolder holder = new ViewHolder();
        MessageCircle message = null;

        // The code is read once, so the same value drives both the inflate step and the fill step
        // below.
        headerType = messages.get(position).msgHeader;

        // Codes 3001, 3002, 3003, 3004, 3006, 3007, 3008 and 3009 each select a layout. Any other
        // code fills nothing and returns convertView as it was passed in, or an empty view if none.
        if (headerType == 3001)
        {
            // Every known code inflates a new view, so a recycled convertView is dropped for these
            // rows.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3001, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.message_circle_imageview);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_circle_title);
            holder.descText = (TextView) convertView.findViewById(R.id.message_circle_desc);
        }
        else if (headerType == 3002)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3002, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_circle_title);
        }
        else if (headerType == 3003)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3003, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.headImage = (ImageView) convertView.findViewById(R.id.message_headurl);
            holder.nameText = (TextView) convertView.findViewById(R.id.message_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.message_circle_imageview);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_circle_title);
            holder.descText = (TextView) convertView.findViewById(R.id.message_circle_desc);
            holder.agreeText = (TextView) convertView.findViewById(R.id.message_circle_agree);
            holder.refuseText = (TextView) convertView.findViewById(R.id.message_circle_refuse);
        }
        else if (headerType == 3004)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3004, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.message_circle_imageview);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_circle_title);
            holder.descText = (TextView) convertView.findViewById(R.id.message_circle_desc);
        }
        else if (headerType == 3006)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3006, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.message_circle_imageview);
            holder.titleText = (TextView) convertView.findViewById(R.id.message_circle_title);
            holder.descText = (TextView) convertView.findViewById(R.id.message_circle_desc);
        }
        else if (headerType == 3007)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3007, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.headImage = (ImageView) convertView.findViewById(R.id.message_headurl);
            holder.nameText = (TextView) convertView.findViewById(R.id.message_name);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.topicText = (TextView) convertView.findViewById(R.id.message_circle_topic);
            holder.fromText = (TextView) convertView.findViewById(R.id.message_circle_from);
        }
        else if (headerType == 3008 || headerType == 3009)
        {
            // Codes 3008 and 3009 share one layout here and one fill branch below.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_3008, null);

            holder.timeText = (TextView) convertView.findViewById(R.id.message_time);
            holder.headImage = (ImageView) convertView.findViewById(R.id.message_headurl);
            holder.nameText = (TextView) convertView.findViewById(R.id.message_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
            holder.circleView = convertView.findViewById(R.id.message_circle_view);
            holder.topicText = (TextView) convertView.findViewById(R.id.message_circle_topic);
            holder.fromText = (TextView) convertView.findViewById(R.id.message_circle_from);
        }
        else if (convertView == null)
        {
            convertView = new View(context);
        }

        // This is the same element that gave headerType. Each fill branch below relies on the
        // holder fields its inflate branch set, and the others stay null.
        message = messages.get(position);

        // These three codes share the circle-card fill, and tapping the card opens the circle's
        // topic list.
        if (headerType == 3001 || headerType == 3004 || headerType == 3006)
        {
            // Date(long) reads msgTime as epoch milliseconds, and the pattern shows it to the
            // minute.
            holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));

            holder.circleView.setOnClickListener(new ExchangeTopicClickListener(this, message));
            String circlePicURL = message.circlePicURL;
            // This runs before the blank check, so the image view is set even when no picture URL
            // is given and the download is skipped.
            AvatarImageUtil.setAvatarImage(holder.circleImage, 0, 60);
            if (!StringUtil.isBlank(circlePicURL))
            {
                // The relative path becomes fileDownloadUrl + path + "/press"; for path "p1", the
                // request goes to fileDownloadUrl followed by "p1/press".
                circlePicURL = AppConfig.fileDownloadUrl + circlePicURL + "/press";
                ImageLoader2.displayImage(holder.circleImage, circlePicURL, holder.circleImage.getMeasuredWidth(), holder.circleImage.getMeasuredHeight());
            }
            holder.titleText.setText(message.circleTitle);
            holder.descText.setText(message.circleDesc);

        }
        else if (headerType == 3002)
        {
            holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));

            // The circle title is inserted into a formatted string resource, and the length of the
            // result sets the span offsets below.
            holder.titleText.setText(context.getResources().getString(R.string.message_3002_content, message.circleTitle));

            // the link near the end of the formatted text becomes clickable
            SpannableString ss = new SpannableString(holder.titleText.getText().toString());
            // Offsets count back from the end. For a 100-character text, start is 74 and end is
            // 94, so the span covers the 20 characters ending 6 before the end. The text needs at
            // least 26 characters, or setSpan receives a negative start and throws.
            int start = holder.titleText.length() - 26;
            int end = holder.titleText.length() - 6;
            // The span keeps the holder and offsets, and it cuts the URL out of the TextView's
            // text on tap, not now.
            UrlClickableSpan span = new UrlClickableSpan(this, holder, start, end);
            ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.titleText.setText(ss);
            // Without LinkMovementMethod, the TextView does not pass taps to a ClickableSpan.
            holder.titleText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else if (headerType == 3003)
        {
            holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
            String headURL = message.fromHeadImgURL;
            // The head image is set before the blank check, as the circle picture is in the 3001
            // branch.
            AvatarImageUtil.setAvatarImage(holder.headImage, 0, 60);
            if (!StringUtil.isBlank(headURL))
            {
                headURL = AppConfig.fileDownloadUrl + headURL + "/press";
                ImageLoader.displayImageResized(holder.headImage, headURL, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
            }
            holder.nameText.setText(message.fromNickName);
            holder.contentText.setText(message.msgContent);

            // This branch uses CircleTopicClickListener, which opens the same topic-list screen
            // with the same circleId extra as the 3001 branch.
            holder.circleView.setOnClickListener(new CircleTopicClickListener(this, message));
            String circlePicURL = message.circlePicURL;
            // No call sets circleImage before this, so a blank URL leaves whatever image the
            // layout defines.
            if (!StringUtil.isBlank(circlePicURL))
            {
                circlePicURL = AppConfig.fileDownloadUrl + circlePicURL + "/press";
                ImageLoader2.displayImage(holder.circleImage, circlePicURL, holder.circleImage.getMeasuredWidth(), holder.circleImage.getMeasuredHeight());
            }
            holder.titleText.setText(message.circleTitle);
            holder.descText.setText(message.circleDesc);

            // Status 0 shows both buttons wired to this row. Any other status hides refuse and
            // turns agree into a grey label that this branch gives no listener.
            int status = message.msgStatus;
            if (status == 0)
            {
                holder.agreeText.setVisibility(View.VISIBLE);
                holder.refuseText.setVisibility(View.VISIBLE);
                // Each listener captures the row position, which the registered callback receives
                // as its index.
                holder.agreeText.setOnClickListener(new AgreeClickListener(this, position));
                holder.refuseText.setOnClickListener(new RefuseClickListener(this, position));
            }
            else
            {
                holder.agreeText.setVisibility(View.VISIBLE);
                holder.refuseText.setVisibility(View.GONE);
                
                holder.agreeText.setBackgroundResource(R.drawable.grey_oval_background);
                // Statuses 1 and 2 each pick their own label. Any other non-zero status keeps the
                // layout's own agree text on the grey background.
                if (status == 1)
                {
                    holder.agreeText.setText(R.string.message_3003_agree_ed);
                }
                else if (status == 2)
                {
                    holder.agreeText.setText(R.string.message_3003_refuse_ed);
                }
            }
        }
        else if (headerType == 3007)
        {
            holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
            String headURL = message.fromHeadImgURL;
            AvatarImageUtil.setAvatarImage(holder.headImage, 0, 60);
            if (!StringUtil.isBlank(headURL))
            {
                headURL = AppConfig.fileDownloadUrl + headURL + "/press";
                ImageLoader.displayImageResized(holder.headImage, headURL, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
            }
            // The nickname and a fixed phrase are joined with a space, and the colour span then
            // covers only the nickname: for "abc" it runs 0..3. fromNickName must be non-null,
            // since its length sets the span end.
            holder.nameText.setText(message.fromNickName + " " + context.getString(R.string.message_3007_content));
            SpannableStringBuilder ssb = new SpannableStringBuilder(holder.nameText.getText().toString());
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xff4898f6);
            ssb.setSpan(fcs, 0, message.fromNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(ssb);

            // Tapping the card opens the browser screen for message.topicId.
            holder.circleView.setOnClickListener(new TopicBrowserClickListener(this, message));
            holder.topicText.setText(message.topic);
            // The bottom line is a fixed label, a space and the source circle's name.
            holder.fromText.setText(context.getString(R.string.message_3007_bottom) + " " + message.fromCircle);
        }
        else if (headerType == 3008 || headerType == 3009)
        {
            holder.timeText.setText(DateUtil.formatDateWithPattern(new Date(message.msgTime), "yyyy-MM-dd HH:mm"));
            String headURL = message.fromHeadImgURL;
            AvatarImageUtil.setAvatarImage(holder.headImage, 0, 60);
            if (!StringUtil.isBlank(headURL))
            {
                headURL = AppConfig.fileDownloadUrl + headURL + "/press";
                ImageLoader.displayImageResized(holder.headImage, headURL, holder.headImage.getMeasuredWidth(), holder.headImage.getMeasuredHeight(), true);
            }
            // This colours the name the same way as the 3007 branch, using the 3008 phrase for
            // both 3008 and 3009.
            holder.nameText.setText(message.fromNickName + " " + context.getString(R.string.message_3008_content));
            holder.contentText.setText(message.msgContent);

            SpannableStringBuilder ssb = new SpannableStringBuilder(holder.nameText.getText().toString());
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xff4898f6);
            ssb.setSpan(fcs, 0, message.fromNickName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(ssb);

            holder.circleView.setOnClickListener(new TopicPageClickListener(this, message));
            holder.topicText.setText(message.topic);
            // The 3007 bottom label is reused here.
            holder.fromText.setText(context.getString(R.string.message_3007_bottom) + " " + message.fromCircle);
        }
        // For an unknown code this is the incoming convertView left untouched, or the empty View
        // made above.
        return convertView;
    }
    
    /**
     * Each inflate branch fills only the fields its layout has, and the rest stay null, so a fill
     * branch may use only the fields its own inflate branch set.
     */
    public final class ViewHolder
    {
        TextView timeText;
        
        ImageView headImage;
        TextView nameText;
        TextView contentText;
        
        View circleView;
        ImageView circleImage;
        TextView titleText;
        TextView descText;
        
        TextView topicText;
        TextView fromText;
        
        TextView agreeText;
        TextView refuseText;
        
    }
    
}
