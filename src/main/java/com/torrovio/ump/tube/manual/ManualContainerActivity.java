package com.torrovio.ump.tube.manual;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrovio.ump.tube.R;

public class ManualContainerActivity extends AppCompatActivity {
	@BindView(R.id.fragment_container)public FrameLayout fragmentContainer;
	public MainManualFragment mainManualFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_container);

		ButterKnife.bind(this);


		// The field is always null in a new activity instance. After a recreation the fragment
		// manager restores the old fragment, which is reused here instead of adding another one.
		mainManualFragment = (MainManualFragment) getSupportFragmentManager()
						.findFragmentById(R.id.fragment_container);
		if (mainManualFragment == null) {
			mainManualFragment = new MainManualFragment();

			FragmentManager supportFragmentManager = getSupportFragmentManager();
			supportFragmentManager.beginTransaction()
							.add(R.id.fragment_container, mainManualFragment).commit();
		}
	}
}
