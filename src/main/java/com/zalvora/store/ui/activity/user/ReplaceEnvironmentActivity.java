/*
 * Lets the user switch the API environment among indexes 0 to 3. The choice is saved in appContext
 * under "CHANG_ENVIRONMENT". selectEnvironment highlights the matching button and passes the index
 * to ApiPaths.setEnvironment. Each click saves the index and then restarts the app by starting its
 * launch intent and killing the current process.
 */
package com.zalvora.store.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.widget.Button;

import com.zalvora.store.R;
import com.zalvora.store.api.ApiPaths;
import com.zalvora.store.ui.activity.base.AppBaseActivity;
import com.bridevex.app.baseblock.view.ToastUtils;

public class ReplaceEnvironmentActivity extends AppBaseActivity {
		
		 private Button developBtn;
		 private Button testBtn;
		 private Button statingBtn;
		 private Button productBtn;
		 
		 //0 代表开发, 1代表测试, 2代表预生产, 3代表生产环境
		 
		 int environment;
		 
		 /**
		  * These index values match the switch in initData and the values stored under
		  * "CHANG_ENVIRONMENT".
		  */
		 int developIndex = 0;
		 int testIndex = 1;
		 int statingIndex = 2;
		 int productIndex = 3;
		 
		@Override
		protected void initViews() {
			super.initViews();
			developBtn = (Button) findViewById(R.id.develop_btn);
			developBtn.setOnClickListener(this);

			testBtn = (Button) findViewById(R.id.test_btn);
			testBtn.setOnClickListener(this);

			statingBtn = (Button) findViewById(R.id.stating_btn);
			statingBtn.setOnClickListener(this);
			
			productBtn = (Button) findViewById(R.id.product_btn);
			productBtn.setOnClickListener(this);
			
		}

		@Override
		protected int getLayoutResId() {
			return R.layout.replace_environment;
		}
		
		@Override
		protected void initData() {
			super.initData();
			// The title shows ApiPaths.BASE_URL as it is when the page opens.
			topBarView.setTitle(""+ApiPaths.BASE_URL);
			// With nothing stored, the default is 3, so the production button is highlighted and
			// ApiPaths is set to production. A stored value outside 0 to 3 matches no case and
			// changes nothing.
			environment = appContext.getOrDefault("CHANG_ENVIRONMENT", 3);
			switch (environment) {
			case 0:
				selectEnvironment(R.id.develop_btn, developIndex);
				break;
			case 1:
				selectEnvironment(R.id.test_btn, testIndex);
				break;
			case 2:
				selectEnvironment(R.id.stating_btn, statingIndex);
				break;
			case 3:
				selectEnvironment(R.id.product_btn, productIndex);
				break;
			}
		}
		
		

		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.develop_btn:
				ToastUtils.showInfo("已切换到开发环境");
				selectEnvironment(R.id.develop_btn, developIndex);
				break;
			case R.id.test_btn:
				ToastUtils.showInfo("已切换到测试环境");
				selectEnvironment(R.id.test_btn, testIndex);
				break;
			case R.id.stating_btn:
				ToastUtils.showInfo("已切换到预发布环境");
				selectEnvironment(R.id.stating_btn, statingIndex);
				break;
			case R.id.product_btn:
				ToastUtils.showInfo("已切换到生产环境");
				selectEnvironment(R.id.product_btn, productIndex);
				break;
			}
			// Runs for every click that reaches this method. An id outside the switch saves the
			// environment value that was already there.
			appContext.put("CHANG_ENVIRONMENT", environment);
			
			// 切换完成后重启app
			Intent screen = getPackageManager().getLaunchIntentForPackage(getPackageName());
			screen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);    
			startActivity(screen);  
			// Killing the process means the new environment is read from appContext when the app
			// starts fresh.
			Process.killProcess(Process.myPid());
		}
		
		

		/**
		 * All four buttons are reset to white before the chosen one turns red, so only one is ever
		 * highlighted. The index is stored in the field and also pushed to ApiPaths straight away.
		 */
		private void selectEnvironment(int id, int index) {
			developBtn.setBackgroundColor(Color.WHITE);
			testBtn.setBackgroundColor(Color.WHITE);
			statingBtn.setBackgroundColor(Color.WHITE);
			productBtn.setBackgroundColor(Color.WHITE);
			findViewById(id).setBackgroundColor(Color.RED);
			environment = index;
			ApiPaths.setEnvironment(environment);
		}
		
}
