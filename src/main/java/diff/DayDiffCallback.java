package diff;

import androidx.recyclerview.widget.DiffUtil;

import com.studio.weather.data.models.weather.DataDay;

import java.util.List;
import java.util.Objects;

/** Diff of two daily lists: the same day is the same item; it changed if what a row shows changed. */
public class DayDiffCallback extends DiffUtil.Callback {

    private final List<DataDay> newList;
    private final List<DataDay> oldList;

    public DayDiffCallback(List<DataDay> newList, List<DataDay> oldList) {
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
        DataDay oldDay = oldList.get(oldItemPosition);
        DataDay newDay = newList.get(newItemPosition);
        return oldDay.getTemperatureMin() == newDay.getTemperatureMin()
                && oldDay.getTemperatureMax() == newDay.getTemperatureMax()
                && Objects.equals(oldDay.getIcon(), newDay.getIcon())
                && Objects.equals(oldDay.getPrecipProbability(), newDay.getPrecipProbability())
                && Objects.equals(oldDay.getPrecipType(), newDay.getPrecipType());
    }
}
