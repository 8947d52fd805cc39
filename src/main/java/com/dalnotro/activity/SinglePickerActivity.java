/*
 * Lets the user pick one hour and minute in 24-hour form and returns them to the caller as intent
 * extras. The listener keeps hoursStart and minutesStart in step with the picker, and OK sends
 * those values back with RESULT_OK.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.dalnotro.R;

import java.util.Calendar;

public class SinglePickerActivity extends Activity {
	/**
	 * Extra keys the caller reads from the result intent on RESULT_OK.
	 */
	public static final String HOUR_START_STR = "hour_start";
	public static final String MINUTE_START_STR = "minute_start";
	Button okBtn;
	Button cancleBtn;
	/**
	 * Default to 0, so the picker opens at 00:00 because no time is passed in.
	 */
	int hoursStart;
	int minutesStart;
	TimePicker timePickerStart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_timepicker);
		okBtn = (Button) findViewById(R.id.ok_btn);
		cancleBtn = (Button) findViewById(R.id.cancle_btn);
		timePickerStart = (TimePicker) findViewById(R.id.time_picker_start);
		timePickerStart.setIs24HourView(true);
		timePickerStart.setCurrentHour(hoursStart);
		timePickerStart.setCurrentMinute(minutesStart);
		timePickerStart
				.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

					@Override
					public void onTimeChanged(TimePicker view, int hourOfDay,
							int minute) {
						hoursStart = hourOfDay;
						minutesStart = minute;
					}
				});

		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Calendar start = Calendar.getInstance();
				long now = System.currentTimeMillis();
				start.setTimeInMillis(now);
				start.set(Calendar.HOUR_OF_DAY, hoursStart);
				start.set(Calendar.MINUTE, minutesStart);
				Intent data = new Intent();
				// Sends the values last seen by the listener, e.g. picking 14:05 returns 14 and 5.
				data.putExtra(HOUR_START_STR, hoursStart);
				data.putExtra(MINUTE_START_STR, minutesStart);
				setResult(Activity.RESULT_OK, data);
				SinglePickerActivity.this.finish();
			}
		});

		cancleBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
				SinglePickerActivity.this.finish();
			}
		});
	}
}
