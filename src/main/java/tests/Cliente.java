/*
 * Cliente is a serializable bean with a name and a cpf, plus an accept method that visits up to
 * six child parts in a fixed order: body, interfaces, superclass, name, modifiers, attributes.
 * Each part that is present is visited, logged through Logger, and adds one sixth of TOTAL_WORK to
 * a running progress total, whose bar string is logged after it.
 */
package tests;

import cin.jats.engine.parser.nodes.INode;
import cin.jats.engine.parser.nodes.exceptions.ExecutionException;
import cin.jats.engine.parser.nodes.exceptions.InconsistentNodeException;
import cin.jats.engine.visitors.IVisitor;

import java.io.Serializable;

public class Cliente implements Serializable{

	String nome;
	
	String cpf;
	
	private static final long serialVersionUID = 1L;

        /**
         * Each visited part adds TOTAL_WORK / 6, about 16.67 with 100, so progress comes to about
         * 100 only when all six parts are present.
         */
        static double TOTAL_WORK = 100;

        private INode getAttributes(){
            return null;
        }

        private INode getModifiers(){
            return null;
        }

         private INode getBody(){
            return null;
        }

         private INode getInterfaces(){
            return null;
        }

        private INode getName(){
            return null;
        }

         private INode getSuperClass(){
            return null;
        }

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

        private String progressBarString(double progress){
            return null;
        }
	
        public Object accept(IVisitor visitor, Object context)
	throws IllegalArgumentException, InconsistentNodeException, ExecutionException {

            // Stays null, so accept returns null whatever the children's own accept calls return.
            Object result = null; 
            // The total carries across the branches, so a bar shows how many parts have been
            // visited so far, not which part it is; with only body and name present, the name step
            // shows about 33.33.
            double progress = 0;

            // Each getter is called twice per branch: once for the null check and once for the
            // visit.
            if(getBody()!= null){
                getBody().accept(visitor, context);

                // The new total must be reassigned, because the double is passed to printLog by
                // value.
                progress = printLog(progress); 
            }
            if(getInterfaces() != null){
                getInterfaces().accept(visitor,context);

                Logger.print("Interfaces visited");

                progress = progress + (TOTAL_WORK / 6);

                String progressBar2 = progressBarString(progress);
                Logger.print(progressBar2);
            }
            if(getSuperClass() != null){
                getSuperClass().accept(visitor,context);

                Logger.print("Superclass visited");

                progress = progress + (TOTAL_WORK / 6);

                String progressBar3 = progressBarString(progress);
                Logger.print(progressBar3);
            }
            if(getName() != null){
                getName().accept(visitor,context);

                Logger.print("Name visited");

                progress = progress + (TOTAL_WORK / 6);

                String progressBar4 = progressBarString(progress);
                Logger.print(progressBar4);
            }
            if(getModifiers() != null){
                getModifiers().accept(visitor,context);

                Logger.print("Modifiers visited");

                progress = progress + (TOTAL_WORK / 6);

                String progressBar5 = progressBarString(progress);
                Logger.print(progressBar5);
            }

            if(getAttributes() != null){
                getAttributes().accept(visitor,context);

                Logger.print("Attributes visited");

                progress = progress + (TOTAL_WORK / 6);

                String progressBar6 = progressBarString(progress);
                Logger.print(progressBar6);
            }

            return result;

        }

        /**
         * Logs the body message, adds one sixth of TOTAL_WORK to the value passed in, logs its
         * bar, and returns the new total; 0 becomes about 16.67.
         */
        private double printLog(double progress){
            Logger.print("Body visited");

            progress = progress + (TOTAL_WORK / 6);

            String progressBar1 = progressBarString(progress);
            Logger.print(progressBar1);
            

            return progress;
        }
}
