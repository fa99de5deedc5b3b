/*
 * Marker interface with no methods, implemented by ObservableBase.
 */
package app.rx;

public interface RxMarker {
}
