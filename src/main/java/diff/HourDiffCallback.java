package diff;

import androidx.recyclerview.widget.DiffUtil;

import com.studio.weather.data.models.weather.DataHour;

import java.util.List;
import java.util.Objects;

/** Diff of two hourly lists: the same hour is the same item; it changed if what a row shows changed. */
public class HourDiffCallback extends DiffUtil.Callback {

    private final List<DataHour> newList;
    private final List<DataHour> oldList;

    public HourDiffCallback(List<DataHour> newList, List<DataHour> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getTime() == newList.get(newItemPosition).getTime();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DataHour oldHour = oldList.get(oldItemPosition);
        DataHour newHour = newList.get(newItemPosition);
        return oldHour.getTemperature() == newHour.getTemperature()
                && oldHour.getPrecipProbability() == newHour.getPrecipProbability()
                && Objects.equals(oldHour.getIcon(), newHour.getIcon())
                && Objects.equals(oldHour.getPrecipType(), newHour.getPrecipType());
    }
}
