// Part of the stand-in for the markdown library the renderers were written for (not served):
// an inline rule (the library's InlineRule): getPattern finds the markdown, parse turns the
// matched text into a token.
package app.parsing;

import app.model.Token;

import java.util.regex.Pattern;

public interface TokenParser {
    Token parse(String plainText);

    Pattern getPattern();
}
