package app.presentation.listeners;

import surveys.SurveyItem;

/**
 * Receives add, remove and clear requests for survey items from the function wrappers.
 */
public interface ItemActionHandler {
    void addItem(SurveyItem item);

    void clearItems();

    void removeItem(SurveyItem item);
}
