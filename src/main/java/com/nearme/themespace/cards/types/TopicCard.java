/*
 * Topic card that reads the title, subtitle, image, a stat count and two gradient colours from a
 * RichTopicCardDto at construction. The count is turned into short display text and the colours
 * into ARGB ints. Any other card leaves every field at its default, including label and style,
 * because they are stored only inside that branch.
 */
package com.nearme.themespace.cards.types;

import android.graphics.Color;

import com.oppo.cdo.card.theme.dto.CardDto;
import com.oppo.cdo.card.theme.dto.RichTopicCardDto;

import java.util.Map;

public final class TopicCard extends BaseCard {
    private String title;
    private String subTitle;
    private String image;
    private int gradientStart;
    private int gradientEnd;
    private String statText;
    private String label;
    private int style;

    public TopicCard(CardDto card, String label, int style) {
        super(card, 70030);
        if (card instanceof RichTopicCardDto) {
            RichTopicCardDto topic = (RichTopicCardDto) card;
            this.title = topic.getTitle();
            this.subTitle = topic.getSubTitle();
            this.image = topic.getImage();
            String txt = "";
            Map<String, Object> extInfo = topic.getExt();
            if (extInfo != null) {
                Object statCountObj = extInfo.get("statCount");
                // Only a Long is used; an Integer or any other type leaves the text empty.
                if (statCountObj instanceof Long) {
                    long statCount = (Long) statCountObj;
                    // Counts up to 1000, negatives included, print as they are, so 1000 gives
                    // "1000".
                    if (statCount <= 1000) {
                        txt = String.valueOf(statCount);
                    } else if (statCount > 1000 && statCount <= 10000) {
                        double kcount = statCount / 1000d;
                        // String.format uses the default locale, so the decimal separator can be a
                        // comma.
                        txt = String.format("%.1f K", kcount);
                    } else if (statCount > 10000 && statCount <= 1000000) {
                        double wcount = statCount / 10000d;
                        txt = String.format("%.1f W", wcount);
                    } else {
                        double mcount = statCount / 1000000d;
                        txt = String.format("%.1f M", mcount);
                    }

                }
            }
            this.statText = txt;
            this.label = label;
            this.style = style;
            String gs = topic.getGradientRgb1();
            String ge = topic.getGradientRgb2();
            // Gradients stay 0 unless both colours start with '#'. A leading "#FF" alpha on an
            // eight-digit colour is stripped and '#' re-added, so "#FF336699" becomes "#336699";
            // parseColor throws on a malformed result.
            if (gs.startsWith("#") && ge.startsWith("#")) {
                gs = gs.length() == 9 && gs.startsWith("#FF") ? "#" + gs.substring(3) : gs;
                ge = ge.length() == 9 && ge.startsWith("#FF") ? "#" + ge.substring(3) : ge;
                // parseColor accepts #RRGGBB and #AARRGGBB and returns an ARGB int, with six-digit
                // colours coming back fully opaque.
                gradientStart = Color.parseColor(gs);
                gradientEnd = Color.parseColor(ge);
            }
        }
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubTitle() {
        return subTitle;
    }

    public final String getImage() {
        return image;
    }

    public final int getGradientStart() {
        return gradientStart;
    }

    public final int getGradientEnd() {
        return gradientEnd;
    }

    public final String getStatText() {
        return statText;
    }

    public final String getLabel() {
        return label;
    }

    public final int getStyle() {
        return style;
    }
}
