/*
 * Shows a date as three scrolling number wheels for year, month and day, starting from a
 * millisecond time. The fields mYear, mMonth (1 to 12) and mDay mirror the wheels. Whenever the
 * year or month changes, the day wheel's maximum is reset to that month's length, and the possibly
 * clamped day is read back. Each change then reports year, month (0 to 11) and day to the
 * registered listener.
 */
package com.synefen.bbdpro.common.datedialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.synefen.bbdpro.R;

import java.util.Calendar;

@SuppressLint({"NewApi", "ViewConstructor"})
public class DatePicker extends FrameLayout
{
	private final NumberPicker mYearSpinner;

	private final NumberPicker mMonthSpinner;

	private final NumberPicker mDateSpinner;
	// Used only in the constructor to split the starting time into year, month and day.
	private Calendar mDate = Calendar.getInstance();

	private int mYear;

	private int mMonth;

	private int mDay;

	public DatePicker(Context context, long date, boolean maxIsCurrentYear)
	{
		super(context);
		mDate.setTimeInMillis(date);

		mYear = mDate.get(Calendar.YEAR);
		// Calendar months run from 0, so 1 is added to match the 1 to 12 month wheel.
		mMonth = mDate.get(Calendar.MONTH)+1;
		mDay = mDate.get(Calendar.DAY_OF_MONTH);

		// The layout must be inflated into this view before the findViewById calls below can find
		// the wheels.
		inflate(context, R.layout.datedialog, this);

		mYearSpinner = (NumberPicker) findViewById(R.id.np_year);
		// Blocking descendant focus keeps the wheel's text field from taking focus, so values
		// change only by scrolling.
		mYearSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mYearSpinner.setMinValue(1980);
		// The year range runs from 1980 up to either the starting year (for example 2024 gives
		// 1980 to 2024) or a fixed ceiling of 2037.
		if(maxIsCurrentYear==true){
			mYearSpinner.setMaxValue(mYear);
		}else{
			mYearSpinner.setMaxValue(2037);
		}
		mYearSpinner.setValue(mYear);
		mYearSpinner.setOnValueChangedListener(mOnYearChangedListener);

		mMonthSpinner = (NumberPicker) findViewById(R.id.np_month);
		mMonthSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		mMonthSpinner.setMinValue(1);
		mMonthSpinner.setMaxValue(12);
		mMonthSpinner.setValue(mMonth);
		mMonthSpinner.setOnValueChangedListener(mOnMonthChangedListener);

		mDateSpinner = (NumberPicker) findViewById(R.id.np_date);
		mDateSpinner.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		// This must run after mYear and mMonth are set and before the day is applied, so the
		// starting day falls within the month's length.
		setDateMaxValue();
		mDateSpinner.setValue(mDay);
		mDateSpinner.setOnValueChangedListener(mOnDateChangedListener);
	}

	private NumberPicker.OnValueChangeListener mOnYearChangedListener = new NumberPicker.OnValueChangeListener()
	{

		@SuppressLint("NewApi")
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal)
		{

			// Recomputes the day range inline with the same rules as setDateMaxValue; years
			// divisible by 4 but not 100, or by 400, are leap, so 2000 is leap and 1900 is not.
			mYear = mYearSpinner.getValue();
			/* 闰年的判断规则 */
			if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
			{
				/* 大月天数 */
				if (mMonth == 1 || mMonth == 3 || mMonth == 5 || mMonth == 7 || mMonth == 8 || mMonth == 10 || mMonth == 12)
				{
					mDateSpinner.setMaxValue(31);
					mDateSpinner.setMinValue(1);
				}
				/* 小月天数 */
				else if (mMonth == 4 || mMonth == 6 || mMonth == 9 || mMonth == 11)
				{
					mDateSpinner.setMaxValue(30);
					mDateSpinner.setMinValue(1);
				}
				/* 闰年2月的天数 */
				else
				{
					mDateSpinner.setMaxValue(29);
					mDateSpinner.setMinValue(1);
				}
			}
			else
			{
				/* 大月天数 */
				if (mMonth == 1 || mMonth == 3 || mMonth == 5 || mMonth == 7 || mMonth == 8 || mMonth == 10 || mMonth == 12)
				{
					mDateSpinner.setMaxValue(31);
					mDateSpinner.setMinValue(1);
				}
				/* 小月天数 */
				else if (mMonth == 4 || mMonth == 6 || mMonth == 9 || mMonth == 11)
				{
					mDateSpinner.setMaxValue(30);
					mDateSpinner.setMinValue(1);
				}
				/* 非闰年2月的天数 */
				else
				{
					mDateSpinner.setMaxValue(28);
					mDateSpinner.setMinValue(1);
				}
			}

			/* 最大值变小时日期会被截断，需同步当前日 */
			mDay = mDateSpinner.getValue();
			// Example: with February 29, 2024 selected, moving to 2023 lowers the maximum to 28,
			// the wheel clamps to 28, and 28 is what gets reported.
			onDateTimeChanged();
		}
	};

	private NumberPicker.OnValueChangeListener mOnMonthChangedListener = new NumberPicker.OnValueChangeListener()
	{

		@SuppressLint("NewApi")
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal)
		{
			mMonth = mMonthSpinner.getValue();
			// Shortening the month clamps the day; for example, going from January 31 to April
			// leaves 30, which is read back on the next line.
			setDateMaxValue();
			mDay = mDateSpinner.getValue();
			onDateTimeChanged();
		}
	};

	private NumberPicker.OnValueChangeListener mOnDateChangedListener = new NumberPicker.OnValueChangeListener()
	{
		@SuppressLint("NewApi")
		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal)
		{
			mDay = mDateSpinner.getValue();
			onDateTimeChanged();
		}
	};

	// Sets the day wheel to 1 through the length of the current mYear and mMonth, using the
	// leap-year rule only for February.
	private void setDateMaxValue()
	{

		/* 大月天数 */
		if (mMonth == 1 || mMonth==3 || mMonth == 5 || mMonth == 7 || mMonth == 8 || mMonth == 10 || mMonth == 12)
		{
			mDateSpinner.setMaxValue(31);
			mDateSpinner.setMinValue(1);
		}
		/* 小月天数 */
		else if (mMonth == 4 || mMonth ==6 || mMonth == 9 || mMonth == 11)
		{
			mDateSpinner.setMaxValue(30);
			mDateSpinner.setMinValue(1);
		}
		/* 闰年2月的天数 */
		else if ((mYear % 4 == 0 && mYear % 100 != 0) || mYear % 400 == 0)
		{
			mDateSpinner.setMaxValue(29);
			mDateSpinner.setMinValue(1);
		}
		/* 非闰年2月的天数 */
		else
		{
			mDateSpinner.setMaxValue(28);
			mDateSpinner.setMinValue(1);
		}
	}


	private OnDateTimeChangedListener mOnDateTimeChangedListener;

	/**
	 * 日期时间变化时的监听器类
	 */
	public interface OnDateTimeChangedListener
	{
		void onDateTimeChanged(DatePicker dp, int year, int month, int day);
	}

	/**
	 * 设置日期时间变化时的监听器
	 * 
	 * @param callBack
	 */
	public void setOnDateTimeChangedListener(OnDateTimeChangedListener callBack)
	{
		mOnDateTimeChangedListener = callBack;
	}

	private void onDateTimeChanged()
	{
		if (mOnDateTimeChangedListener != null)
		{
			// Month is converted back to 0 to 11 so listeners can pass it straight to
			// Calendar.MONTH.
			mOnDateTimeChangedListener.onDateTimeChanged(this, mYear, mMonth-1, mDay);
		}
	}
}
