package themes;

import backgrounds.Identifiable;

/** An icon pack: one drawable per weather status (negative = night). */
public interface Slot extends Identifiable {

    int getIconRes(int weatherStatus);
}
