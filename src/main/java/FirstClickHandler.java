import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FirstClickHandler extends MouseAdapter {
   final CredentialsFormPanel owner;

   FirstClickHandler(CredentialsFormPanel owner) {
      this.owner = owner;
   }

   @Override
   public void mouseClicked(MouseEvent e) {
      owner.onExitClick(e);
   }
}
