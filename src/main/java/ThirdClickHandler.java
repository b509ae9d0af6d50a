import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ThirdClickHandler extends MouseAdapter {
   final CredentialsFormPanel owner;

   ThirdClickHandler(CredentialsFormPanel owner) {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      owner.onHelpClick(e);
   }
}
