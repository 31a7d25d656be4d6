package com.bratetra.reporting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zeofone.enc.orangedialer.R;

import org.acra.ACRA;
import org.acra.ErrorReporter;

/**
 * Sends the issue the user describes, with the brand and user id, through ACRA to its report
 * server.
 */
public class ReportActivity extends Activity implements View.OnClickListener {
	String brand;
	String userId;
	EditText reportText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report);
		// A missing extra gives null, and null is what goes into the report.
		brand = getIntent().getStringExtra("Brand");
		userId = getIntent().getStringExtra("UserId");
		reportText = (EditText) findViewById(R.id.report_text);
		findViewById(R.id.send_report).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		ErrorReporter reporter = ACRA.getErrorReporter();
		reporter.putCustomData("Brand", brand);
		reporter.putCustomData("UserId", userId);
		// A silent exception sends the report without a crash. The user's text travels as the
		// exception message.
		reporter.handleSilentException(new Exception("User report: " + reportText.getText().toString()));
		Toast.makeText(this, "Report sent", Toast.LENGTH_SHORT).show();
		// The screen closes at once. The toast only says the report was handed to ACRA.
		finish();
	}
}
