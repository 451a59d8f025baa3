package app.weather.cards;

import app.base.BaseCard;

import android.content.Context;

import com.studio.weather.data.models.Address;

public abstract class WeatherCard extends BaseCard {

    public WeatherCard(Context context) {
        // BaseCard receives null as its second argument. Subclasses supply only a Context.
        super(context, null);
    }

    /**
     * sets the address and loads its weather details then set the data for the views
     */
    public abstract void setDataForViews(Address address);
}
