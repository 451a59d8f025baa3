package themes;

import kotlin.jvm.functions.Function2;

/** An icon pack of the codemap registry: id, title and its resolver (called with the id as table mode). */
public final class SlotDescriptor implements Slot {
    private final int id;
    private final int titleRes;
    private final Function2<Integer, Integer, Integer> resolver;

    public SlotDescriptor(int id, int titleRes, Function2<Integer, Integer, Integer> resolver) {
        this.id = id;
        this.titleRes = titleRes;
        this.resolver = resolver;
    }

    @Override
    public int getId() {
        return id;
    }

    /** String resource of the pack's name. */
    public int getTitle() {
        return titleRes;
    }

    @Override
    public int getIconRes(int weatherStatus) {
        return resolver.invoke(id, weatherStatus);
    }
}
