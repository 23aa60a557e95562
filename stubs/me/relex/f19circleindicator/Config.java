// Stand-in for the f19 fork of CircleIndicator (package me.relex.f19circleindicator), which Maven
// Central does not serve. The served me.relex:circleindicator does the work; this config is its
// config plus the colours of the selected and the other indicators.
package me.relex.f19circleindicator;

/**
 * Pairs a built base CircleIndicator config with two colours; the Builder forwards sizing,
 * animator and drawable calls to the base builder and keeps each colour itself, null if never set.
 */
public class Config {
    final me.relex.circleindicator.Config base;
    final Integer selectedColor;
    final Integer unselectedColor;

    Config(me.relex.circleindicator.Config base, Integer selectedColor, Integer unselectedColor) {
        this.base = base;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    public static class Builder {
        private final me.relex.circleindicator.Config.Builder base = new me.relex.circleindicator.Config.Builder();
        private Integer selectedColor;
        private Integer unselectedColor;

        public Builder width(int width) {
            base.width(width);
            return this;
        }

        public Builder height(int height) {
            base.height(height);
            return this;
        }

        public Builder margin(int margin) {
            base.margin(margin);
            return this;
        }

        public Builder animator(int animatorResId) {
            base.animator(animatorResId);
            return this;
        }

        public Builder drawable(int drawableResId) {
            base.drawable(drawableResId);
            return this;
        }

        public Builder drawableUnselected(int drawableResId) {
            base.drawableUnselected(drawableResId);
            return this;
        }

        public Builder selectedColor(int color) {
            selectedColor = color;
            return this;
        }

        public Builder unselectedColor(int color) {
            unselectedColor = color;
            return this;
        }

        public Config build() {
            return new Config(base.build(), selectedColor, unselectedColor);
        }
    }
}
