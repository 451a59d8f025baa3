package jsbridge;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import common.ErrorLogger;
import layers.LayerListListener;

/**
 * The "Android" object the radar page's script sees. The page calls setLayerList with the JSON
 * array of its overlay keys once it has loaded, and showLayerControls when its own layer menu
 * closes. Calls arrive on the WebView's script thread; the listener moves them to the UI thread.
 */
public class RadarJsBridge {

    private final LayerListListener listener;

    public RadarJsBridge(Context context, LayerListListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void setLayerList(String layers) {
        List<String> layerList = new ArrayList<>();
        try {
            String[] keys = new Gson().fromJson(layers, String[].class);
            if (keys != null) {
                layerList.addAll(Arrays.asList(keys));
            }
        } catch (RuntimeException e) {
            ErrorLogger.log("setLayerList: " + layers);
        }
        listener.setLayerList(layerList);
    }

    @JavascriptInterface
    public void showLayerControls() {
        listener.showLayerControls();
    }
}
