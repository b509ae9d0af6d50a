import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SecondClickHandler extends MouseAdapter {
   final CredentialsFormPanel owner;

   SecondClickHandler(CredentialsFormPanel owner) {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      owner.onOkClick(e);
   }
}
