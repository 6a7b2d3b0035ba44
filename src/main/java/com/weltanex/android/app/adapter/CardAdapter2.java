/*
 * Feeds a list of WeltanexCard entries to a list widget, inflating a row or reusing a recycled one
 * for each card. Callers set the public fields directly: cards supplies the data, mainLayout picks
 * the row layout and activeHighlight picks the text color of active rows. getView reads all three
 * on every bind, so changes show on the next redraw, except mainLayout, which only affects newly
 * inflated rows. Each row shows a display name, age, consult count, gender icon and optional
 * tooltip, and a card whose cardStatus is 0 is drawn grey with the stop marker shown.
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

public final class CardAdapter2 extends BaseAdapter {
	
	/**
	 * Read only when a new row view is inflated, so recycled rows keep the layout they were built
	 * with; set it before the list first draws.
	 */
	public boolean mainLayout = false;
	/**
	 * When true, rows whose cardStatus is not 0 get blue name and age text instead of light black.
	 */
	public boolean activeHighlight = false;
	public ArrayList<WeltanexCard> cards;
	Context context;
	
	/**
	 * Stored as the row's tag so the child lookups run once per inflated row rather than on every
	 * bind.
	 */
	public final class CardViewHolder{
		TextView nameView, ageView,myCardView,consultView;
		ImageView genderView;
		View lineView;
		
		//显示已经停诊标志
		View stopView;
		
	}
	
	public CardAdapter2(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the adapter can be attached before cards is assigned.
		return (cards != null) ? cards.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (cards != null && cards.size() > 0) ? cards.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder viewHolder = null;
		// Only a brand-new row needs inflating and its child views looked up; a recycled row
		// already carries its holder in its tag.
		if (convertView == null){
			viewHolder = new CardViewHolder();
			
			View view = null;
			if(mainLayout){
				view = LayoutInflater.from(context).inflate(R.layout.main_cardlist_item, null);
			}
			else {
				view = LayoutInflater.from(context).inflate(R.layout.card_cardlist_item, null);
			}
			viewHolder.nameView = (TextView)view.findViewById(R.id.name);
			viewHolder.genderView = (ImageView)view.findViewById(R.id.gender);
			viewHolder.ageView = (TextView)view.findViewById(R.id.age);
			viewHolder.consultView = (TextView) view.findViewById(R.id.consult);
			viewHolder.myCardView = (TextView) view.findViewById(R.id.my_card);
			viewHolder.lineView = view.findViewById(R.id.line);
			viewHolder.stopView = view.findViewById(R.id.stop);
			view.setTag(viewHolder);
			convertView = view;
			
		}else{
			viewHolder = (CardViewHolder)convertView.getTag();
		}

		// Every view below is set on both sides of each branch, so a recycled row keeps nothing
		// from the card it showed before.
		WeltanexCard cardInfo = cards.get(position);
		
		
		// remarkName must be non-null here because equals is called on it; an empty remark falls
		// back to cardName.
		if (cardInfo.remarkName.equals("")) {

			viewHolder.nameView.setText(cardInfo.cardName);
		} else {

			viewHolder.nameView.setText(cardInfo.remarkName);
		}

		
		viewHolder.ageView.setText(cardInfo.ageStr);
		// The consult_count resource is a format pattern filled with inquiryCount.
		viewHolder.consultView.setText(String.format(context.getResources()
				.getString(R.string.consult_count), cardInfo.inquiryCount));

	

		// Only gender 1 gets the male icons; any other value gets the female ones, and cardStatus
		// 0 picks the grey version of either.
		if (cardInfo.gender == 1) {

			if (cardInfo.cardStatus==0) {
				
				viewHolder.genderView.setBackgroundResource(R.drawable.male_grey);
			} else {
				viewHolder.genderView.setBackgroundResource(R.drawable.male);
			}

		} else {

			if (cardInfo.cardStatus==0) {
				
				viewHolder.genderView.setBackgroundResource(R.drawable.female_grey);
			} else {
				viewHolder.genderView.setBackgroundResource(R.drawable.female);
			}
		}

		// A blank tooltip removes the label from the layout with GONE instead of leaving an empty
		// text.
		if (StringUtil.isBlank(cardInfo.toolTip)) {

			viewHolder.myCardView.setVisibility(View.GONE);
		} else {
			viewHolder.myCardView.setText(cardInfo.toolTip);
			viewHolder.myCardView.setVisibility(View.VISIBLE);
		}
		
		
		//当该联系人不能再被联系时，整体置灰
		if (cardInfo.cardStatus==0) {
			
			// Inactive cards turn all four texts grey; the else branch restores the colors, which
			// matters when a recycled row last showed an inactive card.
			viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.consultView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.myCardView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
			
			viewHolder.stopView.setVisibility(View.VISIBLE);
			
		} else {
			
			// The highlight touches only name and age; consult and tooltip text always use
			// deepblackgray for active cards.
			if (activeHighlight) {
				
			
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
				viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.text_color_blue));
				
			} else {
				
			
				viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
				viewHolder.ageView.setTextColor(context.getResources().getColor(R.color.text_color_lightblack));
			}
			
			viewHolder.consultView.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			viewHolder.myCardView.setTextColor(context.getResources().getColor(R.color.text_color_deepblackgray));
			
			// The stop marker has to be hidden again because this row may have shown an inactive
			// card before.
			viewHolder.stopView.setVisibility(View.GONE);
			
		}

		return convertView;
	}

}
