/*
 * Callback surface for adding, removing and clearing survey card items.
 */
package app.presentation.listeners;

import app.cards.SurveyCardModel;

public interface ItemActionHandler {
    void addItem(SurveyCardModel item);

    void clearItems();

    void removeItem(SurveyCardModel item);
}
