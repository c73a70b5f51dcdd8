package app.launcher.weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.widget.BaseWidget;
import com.model.creative.launcher.CellLayout;
import com.model.creative.launcher.R;
import com.weather.widget.WeatherData;
import com.weather.widget.WidgetWeatherActivity;
import android.util.TypedValue;

/**
 * Home-screen weather widget. It shows the current place's location, icon, temperature, high/low
 * range and condition, and scales its text to the cell size.
 */
public final class WeatherWidgetView extends BaseWidget implements WidgetWeatherActivity.WeatherUpdateListener {
    TextView conditionView;
    ViewGroup contentLayout;
    ImageView iconContainer;
    TextView locationView;
    TextView rangeView;
    AppCompatTextView temperatureView;
    ImageView weatherIconView;

    @Override
    public final void refreshWeather(WeatherData.PlaceWeather placeWeather) {
        WeatherData.PlaceWeather findPlaceWeather = WidgetWeatherActivity.loadPlace(WidgetWeatherActivity.getPrefs(getContext()), null);
        if (findPlaceWeather != null) {
            this.locationView.setText(findPlaceWeather.getCity());
            try {
                this.weatherIconView.setImageResource(findPlaceWeather.getIconRes());
            } catch (Exception unused) {
                this.weatherIconView.setImageResource(R.drawable.base_weather_icon);
            }
            // The server's temperatures are in °F; the unit picked on the weather screen shows them in °C.
            boolean celsius = "C".equals(WidgetWeatherActivity.getPrefs(getContext()).getString("unit", "F"));
            this.temperatureView.setText(celsius ? WidgetWeatherActivity.toCelsius(findPlaceWeather.getTemperature()) : findPlaceWeather.getTemperature());
            this.rangeView.setText("H:" + (celsius ? WidgetWeatherActivity.toCelsius(findPlaceWeather.getHighTemp()) : findPlaceWeather.getHighTemp()) + " L:" + (celsius ? WidgetWeatherActivity.toCelsius(findPlaceWeather.getLowTemp()) : findPlaceWeather.getLowTemp()));
            this.conditionView.setText(findPlaceWeather.getCondition());
            return;
        }
        // With no place data, the location reads as the "none" string and the other texts are
        // cleared.
        this.locationView.setText(getResources().getString(R.string.str_none));
        this.temperatureView.setText("");
        this.rangeView.setText("");
        this.conditionView.setText("");
    }

    public WeatherWidgetView(Context context) {
        super(context);
        LayoutInflater.from(this.context).inflate(R.layout.widget_weather, this.widgetContainer, true);
        this.widgetContainer.setPrimaryColor(-13727553);
        this.widgetContainer.setSecondaryColor(-10245942);
        this.locationView = (TextView) findViewById(R.id.location);
        this.iconContainer = (ImageView) findViewById(R.id.icon_container);
        this.temperatureView = (AppCompatTextView) findViewById(R.id.temperature);
        this.rangeView = (TextView) findViewById(R.id.range);
        this.conditionView = (TextView) findViewById(R.id.condition);
        this.weatherIconView = (ImageView) findViewById(R.id.weather_icon);
        this.contentLayout = (ViewGroup) findViewById(R.id.weather_container);
        // A tap opens the weather app and then asks for this widget to be refreshed.
        this.widgetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View view) {
                WidgetWeatherActivity.launch(WeatherWidgetView.this.context);
                WidgetWeatherActivity.addListener(WeatherWidgetView.this);
            }
        });
        // Fill the views once right away, so the widget never shows the raw layout text before the
        // first update; a place picked from any weather widget refreshes it too.
        refreshWeather(null);
        WidgetWeatherActivity.addListener(this);
    }

    @Override
    public final String getTitle() {
        return getResources().getString(R.string.widget_name_weather);
    }

    /**
     * Sizes the widgetContainer to a square and shrinks each text until it fits its share of that
     * square's height.
     */
    @Override
    protected final void onMeasure(int i, int heightMeasureSpec) {
        int vSpan;
        super.onMeasure(i, heightMeasureSpec);
        ViewGroup.LayoutParams containerParams = this.widgetContainer.getLayoutParams();
        int min = Math.min(containerParams.height, containerParams.width);
        ViewGroup.LayoutParams cellParams = getLayoutParams();
        View view = this;
        int depth = 0;
        // Walk up a few parents to find the CellLayout's params
        while (depth < 6 && !(cellParams instanceof CellLayout.LayoutParams)) {
            view = (ViewGroup) view.getParent();
            if (view == null) {
                break;
            }
            depth++;
            cellParams = view.getLayoutParams();
        }
        // If the cell counts are unset, the square side comes from the CellLayout spans instead.
        // If no CellLayout params turn up within six parents, the side stays at the smaller of the
        // widgetContainer's height and width.
        if (this.cellHSpan <= 0 || (vSpan = this.cellVSpan) <= 0) {
            if (cellParams instanceof CellLayout.LayoutParams) {
                min = Math.min((containerParams.height / ((CellLayout.LayoutParams) cellParams).cellVSpan) * 2, (containerParams.width / ((CellLayout.LayoutParams) cellParams).cellHSpan) * 2);
            }
        } else {
            // Example: widgetContainer height 400 and cellVSpan 2 give 400. Spec width 1000, cellHSpan 4 and
            // widgetContainer width 900 give 500 - 100 = 400. The side is the smaller value, 400.
            min = Math.min((containerParams.height / vSpan) * 2, ((MeasureSpec.getSize(i) / this.cellHSpan) * 2) - (MeasureSpec.getSize(i) - containerParams.width));
        }
        this.widgetContainer.measure(MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(min, MeasureSpec.EXACTLY));
        // Start values are in sp. Each shrink step uses pixel units and removes 2px, truncated
        // to a whole pixel.
        this.locationView.setTextSize(14.0f);
        // Each text shrinks by 2px until it fits its share of the widget height
        while (true) {
            this.locationView.measure(0, 0);
            i = this.locationView.getMeasuredHeight();
            // The location may take at most 12% of the widgetContainer height. For height 400 that is
            // 48px.
            if (((double) containerParams.height) * 0.12d < ((double) i)) {
                TextView textView = this.locationView;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) (textView.getTextSize() - 2.0f)));
            } else {
                ((View) this.iconContainer.getParent()).measure(0, MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY));
                this.iconContainer.measure(MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY));
                this.temperatureView.setTextSize(43.0f);
                while (true) {
                    this.temperatureView.measure(0, 0);
                    int temperatureHeight = this.temperatureView.getMeasuredHeight();
                    // The temperature may take at most 28.8% of the height, and the range line at
                    // most 11.5%.
                    if (((double) containerParams.height) * 0.288d < ((double) temperatureHeight)) {
                        AppCompatTextView appCompatTextView = this.temperatureView;
                        appCompatTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) (appCompatTextView.getTextSize() - 2.0f)));
                    } else {
                        int iconHeight = this.weatherIconView.getMeasuredHeight();
                        this.rangeView.setTextSize(13.0f);
                        while (true) {
                            this.rangeView.measure(0, 0);
                            int rangeHeight = this.rangeView.getMeasuredHeight();
                            if (((double) containerParams.height) * 0.115d < ((double) rangeHeight)) {
                                TextView textView2 = this.rangeView;
                                textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ((int) (textView2.getTextSize() - 2.0f)));
                            } else {
                                // The condition line copies the range size rather than being
                                // fitted on its own.
                                this.conditionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.rangeView.getTextSize());
                                this.conditionView.measure(0, 0);
                                int conditionHeight = this.conditionView.getMeasuredHeight();
                                int paddingTop = this.contentLayout.getPaddingTop();
                                int paddingBottom = this.contentLayout.getPaddingBottom();
                                paddingTop += paddingBottom;
                                // Leftover height is the square side minus every measured row.
                                min = ((((min - i) - temperatureHeight) - iconHeight) - rangeHeight) - conditionHeight;
                                // When the leftover is smaller than the current vertical padding,
                                // it is split evenly between top and bottom.
                                if (min < paddingTop) {
                                    ViewGroup viewGroup = this.contentLayout;
                                    viewGroup.setPadding(viewGroup.getPaddingLeft(), min / 2, this.contentLayout.getPaddingRight(), min / 2);
                                }
                                // The rows again, at the texts' fitted sizes, so the temperature's row holds its line.
                                this.widgetContainer.measure(MeasureSpec.makeMeasureSpec(this.widgetContainer.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(this.widgetContainer.getMeasuredHeight(), MeasureSpec.EXACTLY));
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
