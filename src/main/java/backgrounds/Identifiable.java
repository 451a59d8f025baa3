package backgrounds;

/** A theme entry (background theme, icon pack, stored id mapping) known by its numeric id. */
public interface Identifiable {
    int getId();
}
