package com.brirorel;

import java.util.TimerTask;

//task for reset the flag
final class MainFlagClearTask extends TimerTask {
	private ActivityMain	activity;

	MainFlagClearTask(ActivityMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// exitPressed is static, so this clears it for every ActivityMain, from the timer's thread.
		ActivityMain.exitPressed = false;

	}

}
