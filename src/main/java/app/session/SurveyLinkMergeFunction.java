/*
 * Compares freshly fetched survey links with the stored ones and returns notices only for links
 * whose id was not stored before. It then replaces the stored list with the full fetched list. For
 * example, stored ids 1 and 2 with fetched ids 2 and 3 give one notice for 3, and the store then
 * holds 2 and 3. SessionRepository.loadSurveyLinks maps its result through this function.
 */
package app.session;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import model.SurveyLink;
import model.SurveyLinksResult;

import java.util.ArrayList;

public final class SurveyLinkMergeFunction implements Function1 {
    public final SessionRepository this$0;

    public SurveyLinkMergeFunction(SessionRepository sessionRepository) {
        this.this$0 = sessionRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        SessionRepository sessionRepository = this.this$0;
        SurveyLinksResult surveyLinksResult = (SurveyLinksResult) obj;
        Intrinsics.checkNotNullParameter(sessionRepository, "this$0");
        Intrinsics.checkNotNullParameter(surveyLinksResult, "it");
        Iterable iterable = sessionRepository.surveyLinkStorage.load();
        // collectionSizeOrDefault uses the collection's size, or 10 when the iterable is not a
        // collection.
        ArrayList storedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (SurveyLink surveyLink : (Iterable<SurveyLink>) iterable) {
            storedIds.add(surveyLink.getId());
        }
        Iterable iterable2 = (Iterable) surveyLinksResult.getLinks();
        // Only links that were not stored before are reported.
        ArrayList newLinks = new ArrayList();
        for (Object obj2 : iterable2) {
            // Comparison uses the id's equals through ArrayList.contains, a linear scan per link.
            if (!storedIds.contains(((SurveyLink) obj2).getId())) {
                newLinks.add(obj2);
            }
        }
        ArrayList notices = new ArrayList(CollectionsKt.collectionSizeOrDefault(newLinks, 10));
        for (SurveyLink surveyLink2 : (ArrayList<SurveyLink>) newLinks) {
            notices.add(SessionRepository.toSurveyLink(surveyLink2));
        }
        // The save happens after the filtering, so the next call treats these links as known.
        // Links that no longer arrive from the server are dropped from the store.
        sessionRepository.surveyLinkStorage.save(surveyLinksResult.getLinks());
        return notices;
    }
}
