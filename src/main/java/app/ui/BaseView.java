package app.ui;

/** The view side of an MVP pair: what a {@link BasePresenter} is attached to. */
public interface BaseView {
}
