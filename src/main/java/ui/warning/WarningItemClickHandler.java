/*
 * Adapts the status view's item-click callback, which receives a WarningType, into a call of the
 * item listener with the WeatherWarningMessage captured at bind time. The WarningType is
 * null-checked and otherwise ignored, and a null listener turns the click into a no-op. The
 * untyped invoke casts its argument and returns Unit to satisfy Function1.
 */
package ui.warning;

import kotlin.Unit;

import weather.warning.WeatherWarningMessage;

import weather.warning.WarningType;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

final class WarningItemClickHandler extends Lambda implements Function1 {
    /**
     * May be null; invoke then does nothing.
     */
    final Function1 onItemClick;
    final WeatherWarningMessage warningMessage;

    WarningItemClickHandler(Function1<? super WeatherWarningMessage, Unit> value, WeatherWarningMessage weatherWarningMessage) {
        super(1);
        this.onItemClick = value;
        this.warningMessage = weatherWarningMessage;
    }

    public final void invoke(WarningType warningType) {
        Intrinsics.checkNotNullParameter(warningType, "it");
        Function1 callback = this.onItemClick;
        if (callback != null) {
            callback.invoke(this.warningMessage);
        }
    }

    @Override // Function1
    public Object invoke(Object obj) {
        invoke((WarningType) obj);
        return Unit.INSTANCE;
    }
}
