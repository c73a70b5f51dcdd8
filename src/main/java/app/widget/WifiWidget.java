/*
 * Shows a square panel of four icons: Wi-Fi, a RingerModeTile, a BrightnessToggle and a button
 * that opens SettingSwitchActivity. init inflates the layout and binds each icon's click handler.
 * Attach and detach register with the shared WifiObserved instance, so onWifiChange swaps the
 * Wi-Fi icon between its on and off images. onMeasure forces the container and its inner group to
 * one square size derived from the cell span and gives each icon about half of that side.
 */
package app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.quicksettings.BrightnessToggle;
import app.quicksettings.RingerModeTile;

import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.blur.BlurDrawable;
import com.model.creative.launcher.util.WifiObserved;
import com.model.creative.switchwidget.SettingSwitchActivity;

public final class WifiWidget extends BaseWidget implements WifiObserved.WifiObserver
{
	private ImageView wifiIcon;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private ImageView switchIcon;
	private ViewGroup container;

	RingerModeTile leftToggle;

	BrightnessToggle rightToggle;

	public WifiWidget(Context context)
	{
		super(context);
	}

	@Override
	public String getTitle()
	{
		return getResources().getString(R.string.widget_type_switch_panel);
	}

	@Override
	protected void init()
	{
		super.init();
		LayoutInflater.from(launcher)
				.inflate(R.layout.widget_switch_panel_layout, widgetContainer, true);
		container = (ViewGroup) findViewById(R.id.container);
		wifiIcon = (ImageView) findViewById(R.id.wifi);
		leftIcon = (ImageView) findViewById(R.id.left);
		rightIcon = (ImageView) findViewById(R.id.right);
		switchIcon = (ImageView) findViewById(R.id.switch_icon);

		BlurDrawable drawable = new BlurDrawable(this.launcher.mBlurWallpaperProvider,
				getResources().getDimensionPixelSize(R.dimen.shapes_round_radius),
				3);
		widgetContainer.setBackgroundDrawable(drawable);
		switchIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent(launcher, SettingSwitchActivity.class);
				intent.putExtra("WidgetId",15);
				launcher.startActivity(intent);
			}
		});
		// The icon is not changed here; it updates when the observer calls onWifiChange with the
		// new state.
		wifiIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				WifiObserved.getWifiObserved(launcher).tap();
			}
		});


		leftToggle = new RingerModeTile(this.launcher);
		leftToggle.bindIcon(leftIcon);
		leftIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				leftToggle.onRefresh();
			}
		});

	    rightToggle = new BrightnessToggle(this.launcher);
	    rightToggle.onBind(rightIcon);
	    rightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				rightToggle.toggle();
			}
		});
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The icon is set from the current state on attach, since changes while detached were not
		// delivered. Only WIFI_STATE_ENABLED shows the on image; enabling, disabling and unknown
		// states show off.
		WifiObserved.getWifiObserved(launcher).addListener(this);
		if (WifiObserved.getWifiObserved(launcher).getWifiStatus() == WifiManager.WIFI_STATE_ENABLED)
		{
			wifiIcon.setImageResource(R.drawable.ic_switcher_wifi_on);
		}
		else
		{
			wifiIcon.setImageResource(R.drawable.ic_switcher_wifi_off);
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		WifiObserved.getWifiObserved(launcher).removeListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		ViewGroup.LayoutParams contentParams = widgetContainer.getLayoutParams();
		ViewGroup.LayoutParams tempCellParams = getLayoutParams();
		// Used when no span is known: the shorter side from the container's LayoutParams.
		int max = Math.min(contentParams.width, contentParams.height);

		// walk up at most six parents looking for the cell layout params
		ViewGroup tempParent = this;
		// Climbs from this view through at most six ancestors until one carries
		// CellLayout.LayoutParams, stopping early at the root.
		for (int i = 0; i < 6; i++)
		{
			if (tempCellParams instanceof CellLayout.LayoutParams)
			{
				break;
			}

			ViewGroup parent = (ViewGroup) tempParent.getParent();
			if (parent == null)
			{
				break;
			}

			tempParent = parent;
			tempCellParams = tempParent.getLayoutParams();
		}

		// Spans set on this widget win over those found on an ancestor. Integer division runs
		// before doubling. With height 400 and vSpan 2 the first term is 400; with a 500 px width
		// spec, hSpan 2 and container width 460 the second is 500 - 40 = 460, so max is 400.
		if (cellHSpan > 0 && cellVSpan > 0)
		{
			max = Math.min(contentParams.height / this.cellVSpan * 2,
					MeasureSpec.getSize(widthMeasureSpec) / this.cellHSpan * 2
							- (MeasureSpec.getSize(widthMeasureSpec) - contentParams.width));
		}
		else if (tempCellParams instanceof CellLayout.LayoutParams)
		{
			CellLayout.LayoutParams params = (CellLayout.LayoutParams) tempCellParams;
			max = Math.min(contentParams.height / params.cellVSpan * 2,
					contentParams.width / params.cellHSpan * 2);
		}

		contentParams.height = max;
		contentParams.width = max;

		int sizeSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
		widgetContainer.measure(sizeSpec, sizeSpec);

		// Each icon gets half the square less the inner container's top padding: 400 / 2 - 10 =
		// 190 px for 10 px padding.
		int halfWidth = (int) (max / 2.0f) - container.getPaddingTop();
		int halfWidthSpec = MeasureSpec.makeMeasureSpec(halfWidth, MeasureSpec.EXACTLY);
		wifiIcon.measure(halfWidthSpec, halfWidthSpec);
		leftIcon.measure(halfWidthSpec, halfWidthSpec);
		rightIcon.measure(halfWidthSpec, halfWidthSpec);
		switchIcon.measure(halfWidthSpec, halfWidthSpec);
		ViewGroup.LayoutParams wifiParams = wifiIcon.getLayoutParams();
		wifiParams.height = halfWidth;
		wifiParams.width = halfWidth;
		ViewGroup.LayoutParams leftParams = leftIcon.getLayoutParams();
		leftParams.height = halfWidth;
		leftParams.width = halfWidth;
		ViewGroup.LayoutParams rightParams = rightIcon.getLayoutParams();
		rightParams.height = halfWidth;
		rightParams.width = halfWidth;
		ViewGroup.LayoutParams switchParams = switchIcon.getLayoutParams();
		switchParams.height = halfWidth;
		switchParams.width = halfWidth;

		// The inner group is measured at the full square size so the four icons lay out inside it.
		int containerWidthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
		container.measure(containerWidthSpec, containerWidthSpec);
		ViewGroup.LayoutParams containerParams = container.getLayoutParams();
		containerParams.height = max;
		containerParams.width = max;
	}

	@Override
	public void onWifiChange(int wifiStatus)
	{
		// Null until init has run, but the observer can fire before that.
		if (wifiIcon != null)
		{
			wifiIcon.setImageResource(
					wifiStatus == WifiManager.WIFI_STATE_ENABLED ? R.drawable.ic_switcher_wifi_on
							: R.drawable.ic_switcher_wifi_off);
		}
	}
}
