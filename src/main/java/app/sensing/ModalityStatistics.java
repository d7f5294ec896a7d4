package app.sensing;

import java.util.ArrayList;
import java.util.List;

import model.StatisticsSummary;
import app.model.ActivityType;

/**
 * Per-modality block of a reading. Times are in milliseconds because MobilityProfile scales the
 * seconds it reads. emissions is a raw list holding ValueSample objects, and getEmissions returns
 * that same list rather than a copy.
 */
public final class ModalityStatistics extends BaseModel implements StatisticsSummary {
    public ActivityType modality;
    public String weatherCondition;
    public boolean inRushHour;
    public long totalTime;
    public double totalDistance;
    public double averageSpeed;
    public double totalCost;
    public long totalLostTime;
    public ArrayList emissions;

    @Override
    public final long getTotalLostTime() {
        return this.totalLostTime;
    }

    @Override
    public final double getAverageSpeed() {
        return this.averageSpeed;
    }

    @Override
    public final ActivityType getModality() {
        return this.modality;
    }

    @Override
    public final long getTotalTime() {
        return this.totalTime;
    }

    @Override
    public final String getWeatherCondition() {
        return this.weatherCondition;
    }

    @Override
    public final boolean isInRushHour() {
        return this.inRushHour;
    }

    @Override
    public final List getEmissions() {
        return emissions;
    }

    @Override
    public final double getTotalCost() {
        return this.totalCost;
    }

    @Override
    public final double getTotalDistance() {
        return this.totalDistance;
    }


    public final long getLostTime() {
        return this.totalLostTime;
    }
}
