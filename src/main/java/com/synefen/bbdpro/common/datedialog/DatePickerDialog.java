/*
 * Shows a DatePicker in an alert dialog. Its custom title shows the selected date as formatted
 * text. Each wheel change writes year, month and day into mDate and refreshes the title. Pressing
 * the confirm button hands the time of mDate in milliseconds to the date-set listener.
 */
package com.synefen.bbdpro.common.datedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.synefen.bbdpro.R;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener
{
	private DatePicker mDatePicker;
	/**
	 * 日期设置监听器类
	 */
	public interface OnDateSetListener
	{
		void OnDateTimeSet(AlertDialog dialog, long date);
	}

	private OnDateSetListener mOnDateSetListener;
	/**
	 * Only year, month and day are ever changed, so the time of day from the starting millisecond
	 * value is kept in what is delivered.
	 */
	private Calendar mDate = Calendar.getInstance();
	private TextView title;
	
	public DatePickerDialog(Context context, long date,boolean maxIsCurrentYear)
	{
		super(context);

		mDatePicker = new DatePicker(context, date,maxIsCurrentYear);
		LayoutInflater inflater = getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog_title_view, null);
		title = (TextView)dialogView.findViewById(R.id.tv_dialog_title);
		setCustomTitle(dialogView);

		setView(mDatePicker);

		mDatePicker.setOnDateTimeChangedListener(new DatePicker.OnDateTimeChangedListener()
		{
			@Override
			public void onDateTimeChanged(DatePicker dp, int year, int month, int day)
			{
				mDate.set(Calendar.YEAR, year);
				mDate.set(Calendar.MONTH, month);
				mDate.set(Calendar.DAY_OF_MONTH, day);

				updateTitle(mDate.getTimeInMillis());
			}
		});

		setButton("确定", this);
		// The cancel button has no listener, so cancelling just closes the dialog without
		// notifying anyone.
		setButton2("取消", (OnClickListener) null);

		// The picker listener fires only on user changes, so mDate must be seeded here for the
		// title and for a confirm with no changes.
		mDate.setTimeInMillis(date);
		updateTitle(mDate.getTimeInMillis());
	}

	private void updateTitle(long date)
	{
		// Shows the date with its year and no time of day, in the device locale's format.
		int flag = DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;

		title.setText(DateUtils.formatDateTime(this.getContext(), date, flag));
	}

	public void setOnDateSetListener(OnDateSetListener callBack)
	{
		mOnDateSetListener = callBack;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (mOnDateSetListener != null)
		{
			// If no date-set listener is registered, confirming just closes the dialog.
			mOnDateSetListener.OnDateTimeSet(this, mDate.getTimeInMillis());
		}
	}
}
