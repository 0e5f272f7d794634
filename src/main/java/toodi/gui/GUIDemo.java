package toodi.gui;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The dialog behind LLIOtoodi.dmcGui: shows a content, waits for OK and gives back the text.
 */
public class GUIDemo {

	private final JDialog dialog;

	public GUIDemo(String title) {
		dialog = new JDialog((Frame) null, title, true);
	}

	public String Result(String content) {
		return Result(content, "");
	}

	// a "minimal" gui has labels and no input fields, so the content comes back unchanged
	public String Result(String content, String guiParameter) {
		boolean minimal = "minimal".equals(guiParameter);
		JTextField field = new JTextField(content, 30);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> dialog.setVisible(false));
		JPanel panel = new JPanel();
		panel.add(minimal ? new JLabel(content) : field);
		panel.add(ok);
		dialog.setContentPane(panel);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);	// modal: returns when OK hides the dialog
		return minimal ? content : field.getText();
	}

	public void closeGUI() {
		dialog.dispose();
	}
}
