package layers;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.weather.data.models.RadarLayer;

import java.util.List;

import app.preferences.AppPreferences;
import app.radar.RadarLayers;
import jsbridge.LayerSelectionListener;

/**
 * The radar's layer menu: one row per layer the page offers, the stored layer marked. A tap picks
 * the layer, then the menu closes and the radar's buttons come back.
 */
public class LayerControls extends FrameLayout {

    private final LayerSelectionListener listener;
    private final List<RadarLayer> layers;
    private final LinearLayout list;

    public LayerControls(Context context, List<String> layerKeys, LayerSelectionListener listener) {
        super(context);
        this.listener = listener;
        this.layers = RadarLayers.buildRadarLayers(context, layerKeys);
        list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xCC000000);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        setOnClickListener(v -> close());
        buildRows();
        setVisibility(GONE);
    }

    private void buildRows() {
        list.removeAllViews();
        String selected = AppPreferences.getRadarLayerType(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (RadarLayer layer : layers) {
            boolean isSelected = layer.getType().equalsIgnoreCase(selected);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding / 2, padding, padding / 2);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(isSelected ? layer.getIconSelected() : layer.getIcon());
            row.addView(icon, new LinearLayout.LayoutParams(padding * 2, padding * 2));
            TextView title = new TextView(getContext());
            title.setText(layer.getTitle());
            title.setTextColor(isSelected ? Color.YELLOW : Color.WHITE);
            title.setPadding(padding, 0, 0, 0);
            row.addView(title);
            row.setSelected(isSelected);
            row.setOnClickListener(v -> onRowClicked(layer));
            list.addView(row);
        }
    }

    private void onRowClicked(RadarLayer layer) {
        listener.onLayerSelected(layer.getType());
        close();
    }

    public void open() {
        buildRows();
        setVisibility(VISIBLE);
    }

    /** The stored layer changed: the marks follow it. */
    public void onLayerChanged() {
        buildRows();
    }

    private void close() {
        setVisibility(GONE);
        if (getParent() instanceof View) {
            ((View) getParent()).setVisibility(GONE);
        }
        if (listener instanceof LayerListListener) {
            ((LayerListListener) listener).showLayerControls();
        }
    }
}
