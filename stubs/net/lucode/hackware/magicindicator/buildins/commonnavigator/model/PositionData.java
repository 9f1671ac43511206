// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.buildins.commonnavigator.model),
// which the registry does not serve (JitPack only): where one title sits, and its text inside it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
