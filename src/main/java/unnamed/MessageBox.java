/*
 * A bottom-anchored dialog panel with wrapped text, optional soft buttons and an optional spinner.
 * The constructor picks a side margin from the screen width, and setText or setTextWithButtons
 * wraps the text and sizes the box. show or showAlert then makes it the canvas's active dialog.
 */
package unnamed;

public final class MessageBox extends GameScene {
   private int sideMargin = 35;
   public int boxHeight;
   public boolean showIcon;
   public String[] lines;

   public MessageBox() {
      // The margin is 10 on screens up to 176 wide, 80 on screens wider than 320, and 35
      // otherwise.
      if (MainCanvas.screenWidth <= 176) {
         sideMargin = 10;
      }

      if (MainCanvas.screenWidth > 320) {
         sideMargin = 80;
      }
   }

   public final void showAlert() {
      setTextWithButtons(Language.text58, null, null, null);
      MainCanvas.activeDialog = this;
   }

   public final void show() {
      MainCanvas.activeDialog = this;
   }

   public final void setText(String text) {
      // The wrap width leaves out both margins plus 20 of padding; for example, 240 wide gives
      // 150. The box stays 80 tall unless there are 5 or more lines.
      lines = Fonts.plain.wrap(text, MainCanvas.screenWidth - (sideMargin * 2 + 20));
      boxHeight = 80;
      if (lines.length >= 5) {
         boxHeight = lines.length * Fonts.plain.lineHeight + 20;
      }
   }

   public final void setTextWithButtons(String text, Command leftButton, Command centerButton, Command rightButton) {
      lines = Fonts.plain.wrap(text, MainCanvas.screenWidth - (sideMargin * 2 + 20));
      this.leftButton = leftButton;
      this.centerButton = centerButton;
      this.rightButton = rightButton;
      boxHeight = 80;
      if (lines.length >= 5) {
         boxHeight = lines.length * Fonts.plain.lineHeight + 20;
      }

      // In touch mode the buttons sit 50 above the screen bottom. The left button ends 5 left of
      // centre and the right one starts 5 right of centre.
      if (MainCanvas.touchMode) {
         if (leftButton != null) {
            this.leftButton.x = MainCanvas.screenWidth / 2 - Scene.buttonWidth - 5;
            this.leftButton.y = MainCanvas.screenHeight - 50;
         }

         if (rightButton != null) {
            this.rightButton.x = MainCanvas.screenWidth / 2 + 5;
            this.rightButton.y = MainCanvas.screenHeight - 50;
         }

         if (centerButton != null) {
            this.centerButton.x = MainCanvas.screenWidth / 2 - 35;
            this.centerButton.y = MainCanvas.screenHeight - 50;
         }
      }

      // setText leaves showIcon unchanged.
      showIcon = false;
   }

   public final void render(DrawSurface g) {
      g.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
      if (!Assets.hidden) {
         int top = MainCanvas.screenHeight - this.boxHeight - 38;
         int width = MainCanvas.screenWidth - this.sideMargin * 2;
         ButtonPainter.drawPanel(this.sideMargin, top, width, this.boxHeight, g);
         // The text block is centred vertically in the box. The spinner pushes it down 8 and sits
         // 12 above the first line.
         int textY = top + (this.boxHeight - lines.length * Fonts.plain.lineHeight) / 2 - 2;
         if (this.showIcon) {
            textY += 8;
            MainCanvas.drawSpinner(MainCanvas.halfWidth, textY - 12, g);
         }

         int lineY = textY;

         for (int lineIndex = 0; lineIndex < lines.length; lineY += Fonts.plain.lineHeight) {
            Fonts.plain.drawString(g, lines[lineIndex], MainCanvas.halfWidth, lineY, 2);
            ++lineIndex;
         }

         super.render(g);
      }
   }
}
