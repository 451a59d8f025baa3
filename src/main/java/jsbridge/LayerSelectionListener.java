package jsbridge;

/** Told when the user picks a radar layer; the argument is the layer name (RadarLayer.getType()). */
public interface LayerSelectionListener {
    void onLayerSelected(String layer);
}
