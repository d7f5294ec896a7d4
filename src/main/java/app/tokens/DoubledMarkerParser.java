/*
 * Parses spans wrapped in a doubled marker chosen at construction and returns a styled
 * DoubledMarkerToken holding the inner text, or empty text when nothing matches.
 */
package app.tokens;

import app.model.Token;
import app.parsing.TokenParser;
import app.tokentypes.DoubledMarkerToken;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DoubledMarkerParser implements TokenParser {
  public final Pattern pattern;

  public DoubledMarkerParser(String marker) {
    // Quoting makes markers with a regex meaning, such as "*", match literally.
    String markerPattern = Pattern.quote(marker);
    // The negative lookahead stops a closing pair from matching when another marker follows it,
    // which pushes the close to the end of a longer marker run.
    this.pattern = Pattern.compile("(" + markerPattern + "{2})(.+?)(" + markerPattern + "{2})(?!" + markerPattern + ")");
  }

  @Override
  public Token parse(String plainText) {
    Matcher matcher = pattern.matcher(plainText);
    String group = matcher.find() ? matcher.group(2) : "";

    boolean applyStyle = true;
    return new DoubledMarkerToken(group, applyStyle);
  }

  @Override
  public Pattern getPattern() {
    return pattern;
  }
}
