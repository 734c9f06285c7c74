/*
 * Mutable bean that carries a dialog's title, content, three button texts and two int style
 * values. Its fields are filled through setters and read back through getters. The two int fields
 * use 0 to mean that the layout's own value applies.
 */
package unnamed;

/**
 * 弹框展示的数据
 */
public class DialogParams {
    private String title;

    private String content;

    /**
     * 内容字号，0 表示使用布局默认字号
     */
    private int textSize;

    private String positiveText;

    private String negativeText;

    private String buttonText;

    /**
     * 按钮文字颜色，0 表示使用布局默认颜色
     */
    private int buttonColor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * No setter pairs with this getter, and nothing in this class changes the field from its
     * default of 0.
     */
    public int getTextSize() {
        return textSize;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public void setPositiveText(String positiveText) {
        this.positiveText = positiveText;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public void setNegativeText(String negativeText) {
        this.negativeText = negativeText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }
}
