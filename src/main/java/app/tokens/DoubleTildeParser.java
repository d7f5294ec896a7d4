/*
 * Builds a DoubleTildeToken from the first text wrapped in double tildes, with styling on;
 * getPattern returns the same regex for finding such spans.
 */
package app.tokens;

import app.model.Token;
import app.parsing.TokenParser;
import app.tokentypes.DoubleTildeToken;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DoubleTildeParser implements TokenParser {

  @Override
  public Token parse(String plainText) {
    // .+? needs at least one character and stops at the first closing pair, so "~~a~~ ~~b~~" gives
    // "a"; no match gives empty text.
    Matcher matcher = Pattern.compile("~{2}(.+?)~{2}").matcher(plainText);

    String group;
    if (matcher.find()) {
      group = matcher.group(1);
    } else {
      group = "";
    }

    boolean applyStyle = true;
    return new DoubleTildeToken(group, applyStyle);
  }

  @Override
  public Pattern getPattern() {
    return Pattern.compile("~{2}(.+?)~{2}");
  }
}
