/*
 * Binds WeltanexCard items to rows inflated from inquiry_card_item, reusing a CardViewHolder kept
 * as each row's plain tag. The list can be replaced with setCards or extended with addCards;
 * neither notifies the list view, so callers must call notifyDataSetChanged. getCount and getItem
 * treat a null list as empty.
 */
package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/**
 * Patient cards to pick for an inquiry. Each row carries its card id as an Integer tag under
 * R.id.card_name (0 when the card has none).
 */
public final class CardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WeltanexCard> cards;

	public CardAdapter(Context context, ArrayList<WeltanexCard> cards) {
		this.context = context;
		this.cards = cards;
	}

	public void setCards(ArrayList<WeltanexCard> cards) {
		this.cards = cards;
	}

	/**
	 * addAll changes the same list object passed to the constructor or setCards; with no list yet,
	 * the given one is adopted.
	 */
	public void addCards(ArrayList<WeltanexCard> cards) {
		if (this.cards != null) {
			this.cards.addAll(cards);
		} else {
			this.cards = cards;
		}
	}

	@Override
	public int getCount() {
		return (cards == null) ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return (cards == null) ? null : cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, not card ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.inquiry_card_item, parent, false);
			viewHolder = new CardViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.genderImage = (ImageView) convertView.findViewById(R.id.gender);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.age);
			viewHolder.consultText = (TextView) convertView.findViewById(R.id.consult);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CardViewHolder) convertView.getTag();
		}
		WeltanexCard card = cards.get(position);
		// The keyed tag sits beside the holder tag; "12" gives 12, a blank id 0, and a non-numeric
		// id such as "12a" makes parseInt throw NumberFormatException.
		convertView.setTag(R.id.card_name, StringUtil.isBlank(card.cardId) ? 0 : Integer.parseInt(card.cardId));
		// A non-blank remark name shows in place of the card name.
		viewHolder.nameText.setText(StringUtil.isBlank(card.remarkName) ? card.cardName : card.remarkName);
		viewHolder.ageText.setText(card.ageStr);
		// consult_count is a format string filled with inquiryCount.
		viewHolder.consultText.setText(String.format(context.getResources().getString(R.string.consult_count), card.inquiryCount));
		// Gender 1 picks the male drawable; any other value picks the female one.
		viewHolder.genderImage.setBackgroundResource(card.gender == 1 ? R.drawable.male : R.drawable.female);
		return convertView;
	}

	static final class CardViewHolder {
		TextView nameText;
		ImageView genderImage;
		TextView ageText;
		TextView consultText;
	}
}
