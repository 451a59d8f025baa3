package app.base;

import app.core.BaseComponent;
import app.core.Component;
import app.core.markers.Marker;
import app.core.markers.MutableMarker;

/**
 * Presenter base type that declares no members of its own beyond what it extends and implements.
 */
public abstract class BasePresenter<T> extends BaseComponent<T> implements
    MutableMarker, Marker, Component<T> {

}
