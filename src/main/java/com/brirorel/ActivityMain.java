/*
 * Acts as the home menu: each of the six image buttons gets its own listener class, and onCreate
 * makes sure the poem database file exists through PoemDatabase.createDatabaseIfMissing. It is
 * also the target of the exit route that other screens use. An intent carrying
 * FLAG_ACTIVITY_CLEAR_TOP makes the activity finish, whether the intent creates it or reaches an
 * existing instance, and onDestroy then calls System.exit(0). Leaving with the back key takes two
 * presses, linked by the static exitPressed flag and a Timer task.
 */
package com.brirorel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityMain extends Activity {
	private ImageButton imageButton1;
	private ImageButton imageButton2;
	private ImageButton imageButton3;
	private ImageButton imageButton4;
	private ImageButton imageButton5;
	private ImageButton imageButton6;
	// 两次按下退出键标志
	static Boolean exitPressed = false;
	private Timer exitTimer = new Timer();
	/**
	 * This task is replaced by a new MainFlagResetTask on each first back press.
	 */
	private TimerTask exitTask = new MainFlagClearTask(this);
	// 自定义数据库操作类的一个实例
	private PoemDatabase dbHelper;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Intent intent = getIntent();
		int flag = intent.getFlags();
		// finish does not end onCreate early; the button and database setup below still runs
		// before the activity is torn down.
		if ((flag & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			this.finish();
		}
	
		imageButton1 = (ImageButton) findViewById(R.id.ImageButton01);
		imageButton2 = (ImageButton) findViewById(R.id.ImageButton02);
		imageButton3 = (ImageButton) findViewById(R.id.ImageButton03);
		imageButton4 = (ImageButton) findViewById(R.id.ImageButton04);
		imageButton5 = (ImageButton) findViewById(R.id.ImageButton05);
		imageButton6 = (ImageButton) findViewById(R.id.ImageButton06);
		imageButton1.setOnClickListener(new MainAuthorListClickListener(this));
		imageButton2.setOnClickListener(new MainAnnoClickListener(this));
		imageButton3.setOnClickListener(new MainRandomClickListener(this));
		imageButton4.setOnClickListener(new MainFindClickListener(this));
		imageButton5.setOnClickListener(new MainFavoritesClickListener(this));
		imageButton6.setOnClickListener(new MainAboutClickListener(this));

		// Stays true unless createDatabaseIfMissing throws IOException. On failure the finally
		// block closes and drops the helper; on success it is kept in dbHelper.
		boolean successful = true;

		// 新建SQLite数据库操作实例
		dbHelper = new PoemDatabase(this);

		
		// 调用自定义类的方法，生成数据库文件。
		
		try {
			dbHelper.createDatabaseIfMissing();
		} catch (IOException e) {
			e.printStackTrace();
			successful = false;
		} finally {
			if (!successful) {
				dbHelper.close();
				dbHelper = null;
			}
		}

				
	}
	
	@Override
	protected void onDestroy() {		
		// super.onDestroy runs first, then System.exit(0) ends the whole process, taking every
		// other activity of the app with it.
		super.onDestroy();
		// 终止程序
		System.exit(0);
	}

	/**
	 * 摁退出键时调用此方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 判断是否为退出键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press sets exitPressed and schedules a task 2000 ms later on exitTimer. A
			// press while exitPressed is still true finishes this activity and ends the process.
			if (!exitPressed) {
				// 设置对退出键已按过标志
				exitPressed = true;
				// 显示提示内容
				Toast.makeText(this, "再按一次后退键退出程序",
						Toast.LENGTH_SHORT).show();

				// 启动一个计时器，两秒钟内，如果再按下退出键，则退出程序
				exitTask = null;
				// A fresh task is needed each time, because java.util.Timer rejects a TimerTask
				// that has already been scheduled.
				exitTask = new MainFlagResetTask(this);
				// 启动计时器，等待两秒钟
				exitTimer.schedule(exitTask, 2000);
			} else {
				// 退出程序
				this.finish();
				// 终止程序
				System.exit(0);
			}

			// The back key is consumed in both branches.
			return true;
		}

		// Other keys return false without calling super.onKeyDown.
		return false;
	}

	// 当标志位为FLAG_ACTIVITY_CLEAR_TOP，放弃此活动实例
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Handles the case where this activity already exists: an exit request from another screen
		// arrives here instead of in onCreate.
		if ((Intent.FLAG_ACTIVITY_CLEAR_TOP & intent.getFlags()) != 0) {
			this.finish();
		}
		
	}
}
