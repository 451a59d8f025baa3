package stage;

import backgrounds.Identifiable;

/** A background theme: one drawable per weather status (negative = night). */
public interface Stage extends Identifiable {

    /** Background drawable for the status; variant picks the theme's second map where it has one. */
    int getBackgroundRes(int weatherStatus, boolean variant);
}
