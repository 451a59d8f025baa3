/*
 * Receives the result of a weather warning check, a list of warning messages and air quality data.
 * It posts that result on the default EventBus as one WeatherWarningSnapshot, together with the
 * address id and weather entity it was built with. It then returns control to its service through
 * onCheckFinished.
 */
package com.studio.weather.services;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import weather.warning.WeatherWarningMessage;
import weather.warning.WeatherWarningSnapshot;

import com.studio.weather.data.models.Address;
import com.studio.weather.data.models.weather.WeatherEntity;
import com.weather.airquality.models.aqi.AqiAllData;

import java.util.ArrayList;

final class WeatherWarningCallback extends Lambda implements Function2 {
   final Address address;
   final WeatherEntity entity;
   final WeatherWarningNotificationService service;

   WeatherWarningCallback(Address address, WeatherEntity entity, WeatherWarningNotificationService service) {
      super(2);
      this.address = address;
      this.entity = entity;
      this.service = service;
   }

   public final void onWarningResult(ArrayList<WeatherWarningMessage> warnings, AqiAllData aqiAllData) {
      EventBus.getDefault().post(new WeatherWarningSnapshot(
              this.address.getId(),
              warnings,
              aqiAllData,
              this.entity
      ));
      WeatherWarningNotificationService.onCheckFinished(this.service);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // The casts are unchecked, so the first argument must be the warning list and the second
      // AqiAllData. Unit is returned because a Kotlin two-argument lambda must return a value.
      this.onWarningResult((ArrayList) p1, (AqiAllData) p2);
      return Unit.INSTANCE;
   }
}
