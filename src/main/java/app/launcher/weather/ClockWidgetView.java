/*
 * Shows a clock view inside a BaseWidget's widgetContainer and gives both the same square size.
 * The constructor sets the container colors to 0 and picks the clock class from launcher flags.
 * onMeasure works out the side of the square from the widget's own cell spans, or, when those are
 * unset, from CellLayout params found on a parent. It then measures the container and the clock to
 * that square.
 */
package app.launcher.weather;

import android.content.Context;
import android.support.v4.media.ValueHelper;
import android.view.View;
import android.view.ViewGroup;

import app.widget.BaseWidget;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.model.creative.launcher.Utilities;
import com.weather.widget.CardWeatherClockCalendar;
import com.weather.widget.CartonWeather2x2;
import com.weather.widget.CartonWeather2x2_2;

public final class ClockWidgetView extends BaseWidget {
    /**
     * Assigned once in the constructor, so onMeasure can measure it without a null check.
     */
    CartonWeather2x2 clockView;

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.widget_name_clock);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams cellParams;
        int vSpan;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams containerParams = this.widgetContainer.getLayoutParams();
        // The side falls back to the smaller of the widgetContainer's height and width when no cell data
        // is found.
        int min = Math.min(containerParams.height, containerParams.width);
        cellParams = getLayoutParams();
        View view = this;
        int depth = 0;
        // Walk up a few parents to find the CellLayout's params
        while (depth < 6 && !(cellParams instanceof CellLayout.LayoutParams)) {
            // Each step reads the next parent's params. The walk ends at CellLayout params, at a
            // null parent or after six steps, so cellParams may still not be a CellLayout one.
            view = (ViewGroup) view.getParent();
            if (view == null) {
                break;
            }
            depth++;
            cellParams = view.getLayoutParams();
        }
        // Same sizing as the weather widget. Example: height 400 and cellVSpan 2 give 400. Spec width
        // 1000, cellHSpan 4 and widgetContainer width 900 give 400.
        if (this.cellHSpan <= 0 || (vSpan = this.cellVSpan) <= 0) {
            if (cellParams instanceof CellLayout.LayoutParams) {
                min = Math.min((containerParams.height / ((CellLayout.LayoutParams) cellParams).cellVSpan) * 2, (containerParams.width / ((CellLayout.LayoutParams) cellParams).cellHSpan) * 2);
            }
        } else {
            // The width term subtracts the difference between the spec width and the container
            // width, so the side keeps the same margin the container has.
            min = Math.min((containerParams.height / vSpan) * 2, ((MeasureSpec.getSize(widthMeasureSpec) / this.cellHSpan) * 2) - (MeasureSpec.getSize(widthMeasureSpec) - containerParams.width));
        }
        // Only the OS14 launcher builds this class. Its icons take the device profile's icon size
        // on every measure.
        if (this.clockView instanceof CardWeatherClockCalendar) {
            ((CardWeatherClockCalendar) this.clockView).setIconSize(ValueHelper.getDeviceProfile().iconSizePx);
        }
        // The widgetContainer and the clock both get the same exact square, so the clock fills the
        // widgetContainer.
        this.widgetContainer.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
        this.clockView.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
    }

    public ClockWidgetView(Context context) {
        super(context);
        CartonWeather2x2 cartonWeather2x2;
        // Both colors are set to 0, which is a fully transparent ARGB value.
        this.widgetContainer.setPrimaryColor(0);
        this.widgetContainer.setSecondaryColor(0);
        // OS14 takes precedence. The iOS and default branches build the same CartonWeather2x2_2.
        if (Utilities.IS_OS14_LAUNCHER) {
            cartonWeather2x2 = new CardWeatherClockCalendar(context, null);
        } else if (Utilities.IS_IOS_LAUNCHER) {
            cartonWeather2x2 = new CartonWeather2x2_2(context, null);
        } else {
            cartonWeather2x2 = new CartonWeather2x2_2(context, null);
        }
        this.clockView = cartonWeather2x2;
        this.widgetContainer.addView(this.clockView);
    }
}
