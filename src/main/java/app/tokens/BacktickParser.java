/*
 * Builds a BacktickToken from the content of the first backtick-quoted span, with styling off;
 * getPattern exposes the same regex for locating spans.
 */
package app.tokens;

import app.model.Token;
import app.parsing.TokenParser;
import app.tokentypes.BacktickToken;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BacktickParser implements TokenParser {

  @Override
  public Token parse(String plainText) {
    Matcher matcher = Pattern.compile("`(.*?)`").matcher(plainText);

    String group;
    // The match is non-greedy, so "a `x` b `y`" gives "x". An empty pair gives empty text, and no
    // match gives empty text too.
    if (matcher.find()) {
      group = matcher.group(1);
    } else {
      group = "";
    }

    boolean applyStyle = false;
    return new BacktickToken(group, applyStyle);
  }

  @Override
  public Pattern getPattern() {
    return Pattern.compile("`(.*?)`");
  }
}
