/*
 * Drives two hour wheels for choosing a start and end time, and reads the chosen hours back as
 * display text or compact values. initDateTimePicker must run first: it looks up both wheels in
 * the held view, gives each an adapter over the 24 hour labels and sets their colours. The getters
 * and changeBgColorAndDrawable rely on the wheels and adapters it assigns. A wheel's selected
 * index equals the hour, since label i in dates is hour i.
 */
package com.calbedor.plugin.setting.view;

import android.content.Context;
import android.view.View;

import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.plugin.setting.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class AHWheelMain {

	private View view;
	private WheelView wv_pagelist;
	private WheelView wv_starthours;
	private WheelView wv_endhours;
	private ArrayWheelAdapter<String> startAdapter;
	private ArrayWheelAdapter<String> endAdapter;
	private ArrayWheelAdapter<String> pageListAdapter;
	private final static String TIME_FORMAT = "%02d" + ":00";
	private final static String TIME_FORMAT_VALUE = "%2d" + "00";
	private String[] dates = { "00:00", "01:00", "02:00", "03:00", "04:00",
			"05:00", "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
			"12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
			"19:00", "20:00", "21:00", "22:00", "23:00" };
	private Context context;

	public AHWheelMain(View view, Context context) {
		this.context = context;
		this.view = view;
		setView(view);
	}

	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	public WheelView getStartHoursView() {
		return wv_starthours;
	}

	public WheelView getEndHoursView() {
		return wv_endhours;
	}

	/**
	 * hourStart and hourEnd are wheel indexes, so they belong in 0..23; the wheels are cyclic, so
	 * scrolling wraps from 23:00 back to 00:00.
	 */
	public void initDateTimePicker(int hourStart, int hourEnd) {
		wv_starthours = view.findViewById(R.id.datetime_start_hour);

		startAdapter = new ArrayWheelAdapter<String>(context, dates);
		startAdapter.setTextSize(16);
		wv_starthours.setViewAdapter(startAdapter);
		wv_starthours.setCyclic(true);
		wv_starthours.setCurrentItem(hourStart);

		endAdapter = new ArrayWheelAdapter<String>(context, dates);
		endAdapter.setTextSize(16);
		wv_endhours = view.findViewById(R.id.datetime_end_hour);
		wv_endhours.setViewAdapter(endAdapter);
		wv_endhours.setCyclic(true);
		wv_endhours.setCurrentItem(hourEnd);
		changeBgColorAndDrawable();
	}

	/**
	 * Pages are 1-based for callers and 0-based on the wheel: page 3 selects index 2, and any page
	 * of 0 or less clamps to index 0; getCurrentPage adds the 1 back.
	 */
	public void setCurrentPage(int page) {
		if (page <= 0) {
			wv_pagelist.setCurrentItem(0);
		} else {
			wv_pagelist.setCurrentItem(page - 1);
		}
	}

	public int getCurrentPage() {
		return wv_pagelist.getCurrentItem() + 1;
	}

	public String getTime() {
		StringBuffer sb = new StringBuffer();
		sb.append(
				(String.format(TIME_FORMAT, wv_starthours.getCurrentItem())))
				.append(" - ")
				.append((String.format(TIME_FORMAT,
						wv_endhours.getCurrentItem())));
		return sb.toString();
	}

	/**
	 * %2d pads with a space, not a zero, so hour 9 gives " 900" and hour 13 gives "1300"; getTime
	 * zero-pads instead, giving "09:00 - 13:00".
	 */
	public String getStartTime() {
		return (String.format(TIME_FORMAT_VALUE,
						wv_starthours.getCurrentItem()));
	}

	public String getEndTime() {
		return (String.format(TIME_FORMAT_VALUE,
						wv_endhours.getCurrentItem()));
	}

	public void changeBgColorAndDrawable() {

		wv_starthours.setLineColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
		wv_starthours.setWheelBackground(null);

		wv_endhours.setLineColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
		wv_endhours.setWheelBackground(null);

		startAdapter.setTextColor(ResUtil.getColor(context,"ahlib_textcolor06"));
		endAdapter.setTextColor(ResUtil.getColor(context,"ahlib_textcolor06"));
	}

	public void changeBgForPageList() {

		wv_pagelist.setLineColor(ResUtil.getColor(context,"ahlib_bgcolor04"));
		wv_pagelist.setWheelBackground(null);

		pageListAdapter
				.setTextColor(ResUtil.getColor(context,"ahlib_textcolor04"));
		pageListAdapter.setTextSize(16);
	}
}
