/*
 * Shows a paged, full-screen guide built from the images in the "guide" asset folder, one page per
 * file, with a page indicator kept in step through a page-change listener. b() first lists the
 * images, which fixes pageCount, and only then wires up the adapter and the indicator, because
 * both read that count. The last page carries the start button, whose click opens the main screen
 * and closes the guide. Back presses are ignored, so that button, or a failed image load, is the
 * only way out.
 */
package com.weltaria.common.act;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.weltaria.common.MainLauncher;
import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.AssetImageLoader;

import greendroid.app.GDActivity;
import greendroid.widget.PageIndicator;
import greendroid.widget.PagedAdapter;
import greendroid.widget.PagedView;

import java.io.IOException;

/**
 * 
 * 通用引导界面
 * 
 * 
 */
public class GuideAct extends GDActivity {

	private PageIndicator pageIndicator;
	/**
	 * Stays 0 if listing fails, so the adapter then reports no pages and never indexes a null
	 * guideImages.
	 */
	private int pageCount = 0;
	/**
	 * Asset file names under "guide"; page position n shows guideImages[n].
	 */
	private String[] guideImages = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void a() {
		super.a();
		this.a(R.layout.act_guide);
	}

	@Override
	protected void b() {
		super.b();
		// Must come before the adapter and indicator setup below, which both read pageCount.
		loadGuideImages();

		// 显示引导界面
		PagedView pagedView = findViewById(R.id.paged_view);
		pagedView.a(pageChangeListener);
		pagedView.a(new GuideAdapter(this));
		pageIndicator = findViewById(R.id.page_indicator_other);
		pageIndicator.a(pageCount);
		showPage(pagedView.a());
	}

	public void onClick_Event(View v) {
		int id = v.getId();
		if (id == R.id.btn_start) {
			MainLauncher.startMainActivity(this);
			finish();
		}
	}

	private void loadGuideImages() {
		try {
			guideImages = this.getResources().getAssets().list("guide");
			pageCount = guideImages.length;
			// A non-empty folder is the only success path; an empty folder falls through to the
			// same exit as an IOException.
			if (pageCount > 0) {
				return;
			}
		} catch (IOException e) {
			UserApp.showToastLong(getString(R.string.load_data_error));
			e.printStackTrace();
		}
		Log.e(this.getClass().getPackage().getName(), "加载引导界面图片失败");
		// Skips the guide when there is nothing to show; b() still runs on after this with
		// pageCount 0.
		MainLauncher.startMainActivity(this);
		finish();
	}

	/**
	 * 将页面指示器切换到指定页
	 * 
	 * @param page
	 */
	final void showPage(int page) {
		pageIndicator.b(page);
	}

	private PagedView.OnPagedViewChangeListener pageChangeListener = new PagedView.OnPagedViewChangeListener() {

		@Override
		public void a(int page) {
			showPage(page);
		}

		@Override
		public void onStartTracking() {

		}

		@Override
		public void onStopTracking() {

		}

	};

	@Override
	public void onBackPressed() {
		// 重写此方法不执行返回事件
	}

	private class GuideAdapter extends PagedAdapter {

		private Context context;

		public GuideAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				LayoutInflater layoutInflater = getLayoutInflater();
				view = layoutInflater.inflate(R.layout.act_guide_item, parent,
						false);
			}
			// 设置背景图片
			ImageView guideImg = view
					.findViewById(R.id.img_guide_back);
			guideImg.setImageBitmap(AssetImageLoader.loadBitmap("guide",
					guideImages[position], context));

			Button btnStart = view.findViewById(R.id.btn_start);
			// Only the last position shows the button: with 3 images, 3 - 1 = 2, so page 2 shows
			// it and pages 0 and 1 hide it. Both branches set visibility because a recycled
			// convertView keeps whatever state the previous page left.
			if (position >= pageCount - 1) {
				btnStart.setVisibility(View.VISIBLE);
			} else {
				btnStart.setVisibility(View.GONE);
			}

			return view;
		}

	}

}
