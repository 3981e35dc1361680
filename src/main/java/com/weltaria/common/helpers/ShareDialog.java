/*
 * Lists the share apps that are installed and sends text, plus an image if one is given, to the
 * app the user picks. The constructor fills targets once, in the fixed order of loadTargets, with
 * the generic "more" entry always last. show stores the text, image Uri and Context in fields and
 * lists the targets through TargetAdapter in an AlertDialog. shareTo(which) reads those fields and
 * the same targets list, so which is a row index in that dialog. Each target is identified by its
 * label resource id, which shareTo compares to choose the intent form.
 */
package com.weltaria.common.helpers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog {

	Context context;
	/**
	 * The order here is the row order in the dialog and the index space of shareTo.
	 */
	List<ShareTarget> targets = new ArrayList<ShareTarget>();
	/**
	 * Scratch reference reused by loadTargets for each new entry; after construction it points at
	 * the "more" target.
	 */
	ShareTarget currentTarget;
	String shareText;
	Uri shareUri;

	public ShareDialog() {
		loadTargets();
	}

	/**
	 * 显示分享对话框
	 * 
	 * @param context
	 */
	public void show(Context context, String text, Uri uri) {
		// shareTo reads context, shareText and shareUri. show must run first, or context is still
		// null.
		this.context = context;
		this.shareText = text;
		this.shareUri = uri;
		TargetAdapter adapter = new TargetAdapter(context, targets);
		ShareClickListener listener = new ShareClickListener(this);
		new AlertDialog.Builder(context).setTitle(R.string.share_title)
				.setNegativeButton(R.string.cancel, null)
				.setAdapter(adapter, listener).show();
	}

	/**
	 * 分享
	 * 
	 * @param which
	 *            share下标
	 */
	public void shareTo(int which) {
		// 发送纯文本分享
		Intent intent;
		// Sends text-only ACTION_SEND when there is no image, or when the target is the
		// wechatLabel, moreLabel or facebookLabel entry. Those entries never receive the image,
		// even when shareUri is set.
		if (shareUri == null || wechatLabel == targets.get(which).getLabelRes()
				|| moreLabel == targets.get(which).getLabelRes()
				|| facebookLabel == targets.get(which).getLabelRes()) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
		} else if (twitterLabel == targets.get(which).getLabelRes()) {
			// 推特单张图片
			intent = new Intent();
			// The twitterLabel entry gets a single ACTION_SEND carrying the text plus the one Uri
			// as EXTRA_STREAM.
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_TEXT, shareText);
			intent.putExtra(Intent.EXTRA_STREAM, shareUri);
		} else {
			// 分享图片(朋友圈或微博)
			intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			intent.setType("image/*");
			// The remaining entries (momentsLabel, sinaLabel) get ACTION_SEND_MULTIPLE, whose
			// EXTRA_STREAM is a list, here holding only shareUri.
			ArrayList<Uri> imageUris = new ArrayList<Uri>();
			imageUris.add(shareUri);
			// The momentsLabel entry gets the text under its own extra key instead of EXTRA_TEXT.
			if (momentsLabel == targets.get(which).getLabelRes()) {
				intent.putExtra("Kdescription", shareText);
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, shareText);
			}
			intent.putExtra(Intent.EXTRA_STREAM, imageUris);
		}
		// Needed to call startActivity from a Context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Every target except "more" is sent to an explicit component. "More" has no package or
		// class, so its intent stays implicit and the system picks the receiver.
		if (moreLabel != targets.get(which).getLabelRes()) {
			try {
				try {
					// Works as an install check. The package was present when targets were built
					// but may be gone now, and NameNotFoundException then ends with a toast before
					// any launch.
					context.createPackageContext(
							targets.get(which).getPackageName(),
							Context.CONTEXT_IGNORE_SECURITY);
				} catch (PackageManager.NameNotFoundException e) {
					UserApp.showToast(context, context.getString(R.string.no_app));
					return;
				}
				intent.setComponent(new ComponentName(targets.get(which).getPackageName(), targets
						.get(which).getClassName()));
				// If the package exists but the named activity does not, the outer catch shows the
				// same toast.
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				UserApp.showToast(context, context.getString(R.string.no_app));
			}
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * 加载分享引擎
	 */
	public void loadTargets() {
		// Each call appends to targets; the constructor already calls this once, so a further call
		// lists every target twice. Example: with only com.sina.weibo installed, the list is
		// [sinaLabel, moreLabel], rows 0 and 1.
		if (UserApp.checkInstallPkg(null, "com.tencent.mm")) {
			currentTarget = new ShareTarget();
			currentTarget.setLabelRes(wechatLabel);
			currentTarget.setIconRes(wechatIcon);
			currentTarget.setPackageName("com.tencent.mm");
			currentTarget.setClassName("com.tencent.mm.ui.tools.ShareImgUI");
			targets.add(currentTarget);

			currentTarget = new ShareTarget();
			currentTarget.setLabelRes(momentsLabel);
			currentTarget.setIconRes(momentsIcon);
			currentTarget.setPackageName("com.tencent.mm");
			currentTarget
					.setClassName("com.tencent.mm.ui.tools.ShareToTimeLineUI");
			targets.add(currentTarget);
		}

		if (UserApp.checkInstallPkg(null, "com.sina.weibo")) {
			currentTarget = new ShareTarget();
			currentTarget.setLabelRes(sinaLabel);
			currentTarget.setIconRes(sinaIcon);
			currentTarget.setPackageName("com.sina.weibo");
			currentTarget.setClassName("com.sina.weibo.EditActivity");
			targets.add(currentTarget);
		}

		if (UserApp.checkInstallPkg(null, "com.twitter.android")) {
			currentTarget = new ShareTarget();
			currentTarget.setLabelRes(twitterLabel);
			currentTarget.setIconRes(twitterIcon);
			currentTarget.setPackageName("com.twitter.android");
			currentTarget
					.setClassName("com.twitter.android.composer.TextFirstComposerActivity");
			targets.add(currentTarget);
		}

		// Added unconditionally, so the list is never empty and "more" is always the last row.
		currentTarget = new ShareTarget();
		currentTarget.setLabelRes(moreLabel);
		currentTarget.setIconRes(moreIcon);
		targets.add(currentTarget);
	}

	static class TargetAdapter extends ArrayAdapter<ShareTarget> {
		private Context context;
		private List<ShareTarget> targets;

		public TargetAdapter(Context context, List<ShareTarget> targets) {
			super(context, 0, targets);
			this.context = context;
			this.targets = targets;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new row on each call without reusing convertView: the icon on the left, the
			// label to its right.
			ShareTarget target = targets.get(position);
			RelativeLayout relativeLayout = new RelativeLayout(context);
			RelativeLayout.LayoutParams params;
			ImageView iconView = new ImageView(context);
			// The icon size is given as 60×60 directly, while the margins go through
			// DensityUtil.dip2px.
			params = new RelativeLayout.LayoutParams(60, 60);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = DensityUtil.dip2px(context,20);
			params.topMargin = DensityUtil.dip2px(context,15);
			params.bottomMargin = DensityUtil.dip2px(context,15);
			int iconres = target.getIconRes();
			String labelText = context.getString(target.getLabelRes());
			iconView.setLayoutParams(params);
			iconView.setBackgroundResource(iconres);
			// The drawable id doubles as the view id, so the label's RIGHT_OF rule below has an id
			// to point at.
			iconView.setId(iconres);
			relativeLayout.addView(iconView, params);
			TextView textView = new TextView(context);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.RIGHT_OF, iconView.getId());
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.leftMargin = DensityUtil.dip2px(context,10);
			textView.setLayoutParams(params);
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18);
			textView.setText(labelText);
			relativeLayout.addView(textView, params);
			return relativeLayout;
		}

	}

	/**
	 * Plain holder; packageName and className stay null for the "more" entry.
	 */
	class ShareTarget {
		int labelRes;
		int iconRes;
		String packageName;
		String className;

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getClassName() {
			return className;
		}

		public void setClassName(String className) {
			this.className = className;
		}

		public int getLabelRes() {
			return labelRes;
		}

		public void setLabelRes(int labelRes) {
			this.labelRes = labelRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public void setIconRes(int iconRes) {
			this.iconRes = iconRes;
		}
	}

	/**
	 * Label ids double as target keys and are compared with == in shareTo; icon ids are only
	 * drawn.
	 */
	static final int sinaLabel = R.string.share_sina;
	static final int sinaIcon = R.drawable.logo_sinaweibo;
	static final int wechatLabel = R.string.share_wechat;
	static final int wechatIcon = R.drawable.logo_wechat;
	static final int momentsLabel = R.string.share_moments;
	static final int momentsIcon = R.drawable.logo_wechatmoments;
	static final int facebookLabel = R.string.share_facebook;
	static final int facebookIcon = R.drawable.logo_facebook;
	static final int twitterLabel = R.string.share_twitter;
	static final int twitterIcon = R.drawable.logo_twitter;
	static final int moreLabel = R.string.share_more;
	static final int moreIcon = R.drawable.logo_more;
}
