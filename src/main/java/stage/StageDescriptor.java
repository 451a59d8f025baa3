package stage;

import kotlin.jvm.functions.Function2;

/** A background theme of the codemap registry: id, thumbnail, title and its status resolver. */
public final class StageDescriptor implements Stage {
    private final int id;
    private final int thumbnailRes;
    private final int titleRes;
    private final Function2<Integer, Boolean, Integer> resolver;

    public StageDescriptor(int id, int thumbnailRes, int titleRes, Function2<Integer, Boolean, Integer> resolver) {
        this.id = id;
        this.thumbnailRes = thumbnailRes;
        this.titleRes = titleRes;
        this.resolver = resolver;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getThumbnailRes() {
        return thumbnailRes;
    }

    /** String resource of the theme's name. */
    public int getTitle() {
        return titleRes;
    }

    public int nameRes() {
        return titleRes;
    }

    @Override
    public int getBackgroundRes(int weatherStatus, boolean variant) {
        return resolver.invoke(weatherStatus, variant);
    }
}
