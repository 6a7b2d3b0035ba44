/*
 * Backs the patient card list, drawing each PatientCard's name, age, consultation count, gender
 * icon and remark name. A card with cardStatus 0 is drawn as stopped: grey gender icon, grey text
 * and a visible stop marker. Callers supply cards through setCards or addCards. Neither method
 * refreshes the view, so the caller follows either one with notifyDataSetChanged.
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
import com.weltanex.android.app.model.PatientCard;
import com.weltanex.android.app.util.StringUtil;

import java.util.ArrayList;

/*
 * 说明：患者名片列表
 */
public final class PatientCardAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * May be the very list passed to setCards, so addCards can grow the caller's list in place.
	 */
	private ArrayList<PatientCard> cards;
	private Context context;

	public PatientCardAdapter(Context params) {
		this.context = params;
		this.inflater = LayoutInflater.from(context);
	}

	public void setCards(ArrayList<PatientCard> cards) {
		this.cards = cards;
	}

	/**
	 * Appends into the current list, or adopts params as the list when there is none yet. params
	 * must be non-null when a list already exists, because addAll rejects null.
	 */
	public void addCards(ArrayList<PatientCard> params) {
		if (cards != null) {
			cards.addAll(params);
		} else {
			this.cards = params;
		}
	}

	@Override
	public int getCount() {
		return (cards == null) ? 0 : cards.size();
	}

	@Override
	public Object getItem(int position) {
		return (null == cards) ? null : cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PatientCardViewHolder viewHolder = null;
		if (null == convertView) {
			// Inflated against parent without attaching, so the row's layout parameters come from
			// the list.
			convertView = inflater.inflate(R.layout.card_cardlist_item, parent, false);
			viewHolder = new PatientCardViewHolder();
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			viewHolder.genderImage = (ImageView) convertView.findViewById(R.id.gender);
			viewHolder.ageText = (TextView) convertView.findViewById(R.id.age);
			viewHolder.consultText = (TextView) convertView.findViewById(R.id.consult);
			viewHolder.myCardText = (TextView) convertView.findViewById(R.id.my_card);
			viewHolder.stopView = (View) convertView.findViewById(R.id.stop);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PatientCardViewHolder) convertView.getTag();
		}
		PatientCard card = cards.get(position);
		viewHolder.nameText.setText(card.cardName);
		viewHolder.ageText.setText(card.ageStr);
		// The consult_count resource is a format string, filled with inquiryCount.
		viewHolder.consultText.setText(String.format(context.getResources().getString(R.string.consult_count), card.inquiryCount));

		// Gender 1 draws the male icon and every other value the female icon. Each has a grey
		// variant used when cardStatus is 0.
		if (card.gender == 1) {
			if (card.cardStatus == 0) {
				viewHolder.genderImage.setBackgroundResource(R.drawable.male_grey);
			} else {
				viewHolder.genderImage.setBackgroundResource(R.drawable.male);
			}
		} else {
			if (card.cardStatus == 0) {
				viewHolder.genderImage.setBackgroundResource(R.drawable.female_grey);
			} else {
				viewHolder.genderImage.setBackgroundResource(R.drawable.female);
			}
		}

		// The remark label shows only when remarkName is non-blank and is hidden otherwise, so a
		// recycled row doesn't keep the previous card's label.
		if (!StringUtil.isBlank(card.remarkName)) {
			viewHolder.myCardText.setText(card.remarkName);
			viewHolder.myCardText.setVisibility(View.VISIBLE);
		} else {
			viewHolder.myCardText.setVisibility(View.GONE);
		}
		// Both branches set every color and the stop marker's visibility, so a stopped card's grey
		// styling never carries into an active card drawn in a recycled view.
		if (card.cardStatus == 0) {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.ageText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.consultText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.myCardText.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.stopView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
			viewHolder.ageText.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
			viewHolder.consultText.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			viewHolder.myCardText.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			viewHolder.stopView.setVisibility(View.GONE);
		}
		return convertView;
	}

	static final class PatientCardViewHolder {
		TextView nameText;
		ImageView genderImage;
		TextView ageText;
		TextView consultText;
		TextView myCardText;
		View stopView;
	}
}
