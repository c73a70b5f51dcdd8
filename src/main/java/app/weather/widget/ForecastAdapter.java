/*
 * Binds a list of daily forecast items to the cells of a RecyclerView. setItems stores the list
 * and triggers a full rebind. onCreateViewHolder inflates a cell and caches its four views in a
 * holder, and onBindViewHolder fills them from the item at that position. The owning widget sets
 * the celsius and darkTheme flags directly. celsius is read on every bind, while darkTheme is read
 * only when a holder is constructed.
 */
package app.weather.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.creative.launcher.R;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;

public final class ForecastAdapter extends RecyclerView.Adapter {
    LayoutInflater inflater;
    /**
     * Null until setItems is first called; getItemCount then reports zero, so RecyclerView never
     * asks onBindViewHolder to read a null list.
     */
    private ArrayList<SidebarWeatherWidget.ForecastItem> forecastItems;
    protected boolean celsius;
    protected boolean darkTheme;

    public ForecastAdapter(Context context, boolean darkTheme) {

        this.inflater = LayoutInflater.from(context);
        this.darkTheme = darkTheme;
    }

    /**
     * The list is kept by reference, not copied. notifyDataSetChanged rebinds every visible cell
     * rather than only the changed ones.
     */
    public final void setItems(ArrayList<SidebarWeatherWidget.ForecastItem> items) {
        this.forecastItems = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.forecastItems == null ? 0 : this.forecastItems.size();
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
        // attachToRoot is false because RecyclerView attaches the cell itself; the parent is still
        // passed so the layout's parameters are resolved against it.
        return new ForecastViewHolder(this.inflater.inflate(R.layout.widget_forecast_cell, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ForecastViewHolder forecastHolder = (ForecastViewHolder)viewHolder;
        final SidebarWeatherWidget.ForecastItem item = this.forecastItems.get(position);

        // The strings stay in their source unit unless celsius is set, in which case both go
        // through toCelsius.
        String a = item.lowTemp;
        String b = item.highTemp;

        if (celsius) {
            a = WidgetWeatherActivity.toCelsius(a);
            b = WidgetWeatherActivity.toCelsius(item.highTemp);
        }

        // (char)0xb0 is the degree sign, appended after any conversion, so "21" is shown as "21°".
        forecastHolder.lowTempView.setText(a + (char)0xb0);
        forecastHolder.highTempView.setText(b + (char)0xb0);
        forecastHolder.dayView.setText(item.description);

        final int[] icons = WeatherForecast.getIconResources();
        final int index = item.iconIndex;
        // An index outside the icon table clears the image, so a recycled holder does not
        // show the previous cell's icon.
        if (index >= 0 && index < icons.length) {
            forecastHolder.iconView.setImageResource(icons[item.iconIndex]);
        } else {
            forecastHolder.iconView.setImageDrawable(null);
        }
    }

    final class ForecastViewHolder extends RecyclerView.ViewHolder {
        private TextView dayView;
        private ImageView iconView;
        private TextView highTempView;
        private TextView lowTempView;

        ForecastViewHolder(View view) {
            super(view);
            this.dayView = view.findViewById(R.id.day_view);
            this.iconView = view.findViewById(R.id.icon_view);
            this.highTempView = view.findViewById(R.id.high_temp_view);
            this.lowTempView = view.findViewById(R.id.low_temp_view);

            // -1 is the color int 0xFFFFFFFF, opaque white. White text is applied only when
            // darkTheme is false; otherwise the layout's colors stay.
            if (!darkTheme) {
                this.dayView.setTextColor(-1);
                this.highTempView.setTextColor(-1);
                this.lowTempView.setTextColor(-1);
            }
        }
    }
}
