package layers;

import java.util.List;

/** Receives what the radar page reports: the layers it offers, and that it is ready for controls. */
public interface LayerListListener {

    /** The page's overlay keys ("wind", "rain", ...). Called from the page's script thread. */
    void setLayerList(List<String> layerList);

    /** Brings back the layer and refresh buttons. */
    void showLayerControls();
}
