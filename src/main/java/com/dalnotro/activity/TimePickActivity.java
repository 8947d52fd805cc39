/*
 * Lets the user pick a start and an end time of day and returns both to the caller. Both 24-hour
 * pickers open at the current time, and their listeners keep four int fields in step with them. OK
 * validates the pair, then puts the four values into the result intent under the public key
 * constants.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dalnotro.R;
import com.dalnotro.fragment.DishesFragment;

import java.util.Calendar;

public class TimePickActivity extends Activity {

	Button okBtn, cancleBtn;

	TimePicker timePickerStart,timePickerEnd;
	
	public static final String HOUR_START_STR = "hour_start";
	
	public static final String MINUTE_START_STR = "minute_start";
	public static final String HOUR_END_STR = "hour_end";
	
	public static final String MINUTE_END_STR = "minute_end";
	

	/**
	 * Mirror the pickers through their change listeners; OK reads these fields rather than the
	 * pickers.
	 */
	int hoursStart,minutesStart,hoursEnd,minutesEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timepick);
		okBtn= (Button)findViewById(R.id.ok_btn);
		cancleBtn=(Button)findViewById(R.id.cancle_btn);
		timePickerStart =(TimePicker) findViewById(R.id.time_picker_start);
		timePickerEnd =(TimePicker) findViewById(R.id.time_picker_end);
		Calendar calendar = Calendar.getInstance();
		// Start and end begin equal, so pressing OK without changes passes the check and returns
		// the current time twice.
		hoursStart=hoursEnd= calendar.get(Calendar.HOUR_OF_DAY);
		minutesStart=minutesEnd=calendar.get(Calendar.MINUTE);
		timePickerStart.setIs24HourView(true);
		timePickerStart.setCurrentHour(hoursStart);
		timePickerStart.setCurrentMinute(minutesStart);
		
		timePickerEnd.setIs24HourView(true);
		timePickerEnd.setCurrentHour(hoursEnd);
		timePickerEnd.setCurrentMinute(minutesEnd);

		timePickerStart.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				hoursStart =hourOfDay;
				minutesStart =minute;
			}
		});
		timePickerEnd.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				hoursEnd =hourOfDay;
				minutesEnd =minute;
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendarStart = Calendar.getInstance();
				Calendar calendarEnd = Calendar.getInstance();
				// Both calendars are set from one timestamp, so they share today's date, seconds
				// and milliseconds, and only the hour and minute decide the comparison.
				final long currentMillisecond=System.currentTimeMillis();
				calendarStart.setTimeInMillis(currentMillisecond);
				calendarEnd.setTimeInMillis(currentMillisecond);
				calendarStart.set(Calendar.HOUR_OF_DAY, hoursStart);
				calendarStart.set(Calendar.MINUTE, minutesStart);
				
				calendarEnd.set(Calendar.HOUR_OF_DAY, hoursEnd);
				calendarEnd.set(Calendar.MINUTE, minutesEnd);
				// A start strictly after the end is rejected with a toast and the screen stays
				// open. For example, start 18:30 with end 09:00 fails, while equal times pass.
				if(calendarStart.after(calendarEnd))
				{
					Toast.makeText(TimePickActivity.this, "截止时间不能在开始时间之前", Toast.LENGTH_LONG).show();
				}else{
					// Values are hours 0 to 23 and minutes 0 to 59, stored under the four key
					// constants.
					Intent dataIntent=new Intent();
					dataIntent.putExtra(HOUR_START_STR, hoursStart);
					dataIntent.putExtra(MINUTE_START_STR, minutesStart);
					dataIntent.putExtra(HOUR_END_STR, hoursEnd);
					dataIntent.putExtra(MINUTE_END_STR, minutesEnd);
					// Callers look for result code RESULT_CODE. Cancel finishes without a result, so
					// the caller receives RESULT_CANCELED.
					TimePickActivity.this.setResult(DishesFragment.RESULT_CODE, dataIntent);
					TimePickActivity.this.finish();
				}
				
			}
		});
		cancleBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickActivity.this.finish();
			}
		});
	}

}
